-- Builds clearpath2.db, the leftover-folder table the clean screens read:
--   sqlite3 clearpath2.db < clearpath2.sql
-- One row per leftover folder of an app; filepath is relative to the SD card.
CREATE TABLE softdetail (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    apkname TEXT,
    softChinesename TEXT,
    softEnglishname TEXT,
    filepath TEXT
);
