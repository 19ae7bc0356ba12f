/*
 * Owns uninstall.db, which holds an uninstall log table and a cache table of app names and icons.
 * The schema version is 2, and onCreate runs the same steps as an upgrade from version 0, so new
 * installs and upgrades build their tables through one path. Each method opens the writable
 * database itself.
 */
package com.zallenex.deepuninstaller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class UninstallDbHelper extends SQLiteOpenHelper {

    public UninstallDbHelper(Context context) {
        super(context, "uninstall.db", null, 2);
    }

    public final void onCreate(SQLiteDatabase db) {
        // Starting from 0 creates both tables.
        this.onUpgrade(db, 0, 2);
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        if (oldVersion <= 0) {
            db.execSQL("CREATE TABLE log_table (_id INTEGER PRIMARY KEY,name TEXT,system INTEGER,size INTEGER,verName TEXT,date LONG,hasBackUp INTEGER,state INTEGER,outPut TEXT);");
        }
        // A database at version 1 already has log_table and only gains cache_table here.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE cache_table (pkg TEXT PRIMARY KEY,appName TEXT,icon BLOB);");
        }
    }

    /**
     * 将缓存的数据写入到数据库（缓存应用数据）
     * @param appInfo 应用信息
     * @return 新插入行的ID
     */
    public final long insertCacheEntry(AppDisplayInfo appInfo) {
        ContentValues contentValues = new ContentValues();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // When the icon gives no bitmap, the icon column is left out and stored as NULL.
        Bitmap bitmap = AppUtils.drawableToBitmap(appInfo.icon);
        if (bitmap != null) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            contentValues.put("icon", outputStream.toByteArray());
        }
        contentValues.put("pkg", appInfo.label);//包名
        contentValues.put("appName", appInfo.packageName);//应用名
        // pkg is the primary key; insert returns -1 instead of throwing when that row already
        // exists or the write fails.
        return this.getWritableDatabase().insert("cache_table", null,contentValues);
    }

    /**
     * 清除缓存数据
     */
    public final void clearCache() {
        this.getWritableDatabase().delete("cache_table", null, null);
    }

    /**
     * 将日志记录保存到数据库
     * @param appItem 应用
     */
    public final void insertLogEntry(AppItem appItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", appItem.label);//应用名
        // The system column holds the system-app flag as 1 or 0.
        contentValues.put("system", (appItem.systemApp ? 1:0));
        contentValues.put("size", appItem.cacheSize);
        contentValues.put("verName", appItem.version);//版本号
        // Stored as epoch milliseconds; state is always 1 and outPut is left NULL.
        contentValues.put("date", System.currentTimeMillis());

        //判断是否有备份
        int hasBackup = (DeepUninstallerApp.getInstance().hasBackup(appItem)? 1: 0);

        contentValues.put("hasBackUp", hasBackup);
        contentValues.put("state", 1);
        this.getWritableDatabase().insert("log_table", null, contentValues);
    }

    /**
     * 提取缓存的数据
     * @return  缓存数据集合
     */
    public final Cursor queryCache() {
        // Returns every row and column, and the caller must close the cursor.
        return this.getWritableDatabase().query("cache_table", null,null, null, null, null, null);
    }
}
