/*
 * Looks up one package's junk record in the softdetail table of clearpath2.db. AppDataRepository
 * copies that file from assets before it constructs this helper. Because onCreate and onUpgrade do
 * nothing, the schema and rows come only from that copied file.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AppDbHelper extends SQLiteOpenHelper {
	final AppDataRepository owner;

	public AppDbHelper(AppDataRepository paramAppDataRepository,
			Context paramContext) {
		super(paramContext, "clearpath2.db", null, 1);
		owner = paramAppDataRepository;
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
	}

	//
	// @FindByApkName
	// find appdata(JunkAppInfo) by package name,
	// filled with the paths and names of the matching rows.
	//
	public final JunkAppInfo findByApkName(String packageName) {
		// Stays null when the cursor is null or has no rows, so callers get null for an unknown
		// package.
		JunkAppInfo localJunkAppInfo = null;
		Cursor localCursor = getReadableDatabase()
				.query("softdetail", null,
						"apkname = ?", new String[] { String.valueOf(packageName) }, null,
						null, null);
		if (localCursor != null) {
			if (localCursor.moveToFirst()) {
				localJunkAppInfo = new JunkAppInfo();
				// readFromCursor rewinds and walks every matching row, so one package with several
				// rows yields one object with several paths.
				localJunkAppInfo.readFromCursor(localCursor);
				localCursor.close();
			} else {
				localCursor.close();
			}
		}
		return localJunkAppInfo;
	}
}
