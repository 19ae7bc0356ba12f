/*
 * Queries clearpath2.db, the same file AppDbHelper opens, for ClearActivity, returning one
 * JunkAppInfo per package. It creates no schema and does no upgrades.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ClearActivityDbHelper extends SQLiteOpenHelper {
	final ClearActivity activity;

	public ClearActivityDbHelper(ClearActivity paramClearActivity,
			Context paramContext) {
		super(paramContext, "clearpath2.db", null, 1);
		activity = paramClearActivity;
	}
	/**
	 * Returns null when no row has this apkname. Otherwise it returns one object built from all
	 * matching rows.
	 */
	public final JunkAppInfo findByApkName(String packageName) {
		JunkAppInfo localJunkAppInfo = null;
		Cursor localCursor = getReadableDatabase().query(
				"softdetail",
				null,
				"apkname = ?",
				new String[] { String.valueOf(packageName) }, null, null, null);
		if (localCursor != null) {
			if (localCursor.moveToFirst()) {
				localJunkAppInfo = new JunkAppInfo();
				localJunkAppInfo.readFromCursor(localCursor);
				localCursor.close();
			} else {
				localCursor.close();
			}
		}
		return localJunkAppInfo;
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
			int paramInt2) {
	}
}
