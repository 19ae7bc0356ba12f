package com.zallenex.deepuninstaller;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class JunkAppInfo implements Serializable {

	public String englishName;
	public String chineseName;
	public String apkName;

	/**
	 * filePaths: the external storage (SD card) folder followed by the filepath column of each row.
	 */
	public ArrayList filePaths = new ArrayList();
	public ApplicationInfo appInfo;
	public String packageName;

	/**
	 * -1 means not yet measured. After the first call the size stays fixed, even after
	 * deleteFiles.
	 */
	public long cachedSize = -1L;

	/**
	 * Reads every row from the first, whatever the cursor's position. The names end up holding the
	 * last row's values, and each row adds one path. For example, filepath "/foo/cache" becomes
	 * "/sdcard/foo/cache" where the SD card is /sdcard.
	 */
	public final void readFromCursor(Cursor cursor) {
		String filePath;

		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				chineseName = cursor.getString(cursor
						.getColumnIndex("softChinesename"));
				englishName = cursor.getString(cursor
						.getColumnIndex("softEnglishname"));
				apkName = cursor
						.getString(cursor.getColumnIndex("apkname"));
				filePath = cursor.getString(cursor.getColumnIndex("filepath"));
				filePaths.add(Environment.getExternalStorageDirectory().getPath() + filePath);
			}
		}
	}

	public final long getTotalSize() {
		if (cachedSize != -1L) {
			return cachedSize;
		}

		long totalSize = 0;
		File tmp = null;
		String path = null;
		// The loop's update clause runs after the body, so each path is measured exactly once. An
		// empty list gives 0.
		for (Iterator ite = filePaths.iterator(); ite.hasNext(); totalSize += FileUtil
				.getSize(tmp)) {
			path = (String) ite.next();
			tmp = new File(path);
		}

		cachedSize = totalSize;
		return totalSize;
	}

	/**
	 * Deletion is left to FileUtil.deleteNonMediaFiles for each path, and cachedSize is not reset.
	 */
	public final void deleteFiles() {
		File tmp = null;
		String path = null;
		for (Iterator ite = filePaths.iterator(); ite.hasNext();) {
			path = (String) ite.next();
			tmp = new File(path);
			FileUtil.deleteNonMediaFiles(tmp);
		}

	}
}
