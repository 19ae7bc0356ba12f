package com.zallenex.deepuninstaller;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class AppDataRepository {
	private Context context;
	private AppDbHelper dbHelper;

	public AppDataRepository(Context context) {
		this.context = context;
		// The copy must come before the helper is built, so SQLiteOpenHelper opens the shipped
		// file rather than creating an empty one whose onCreate does nothing.
		copyDatabaseFromAssets();

		dbHelper = new AppDbHelper(this, context);
	}

	//
	// @CopyDatabaseFromAssets
	// copy clearpath2.db from assets to the app's databases folder
	// if it is not there yet.
	//
	private void copyDatabaseFromAssets() {
		File filePath = context.getDatabasePath("clearpath2.db");
		String dbPath = filePath.getPath();
		// Copies only when no file exists; an existing database is never replaced.
		if (!filePath.exists()) {
			filePath.getParentFile().mkdirs();
			try {
				InputStream myInput = context.getAssets().open("clearpath2.db");
				OutputStream myOutput = new FileOutputStream(dbPath);
				byte buffer[] = new byte[1024];
				int length = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			} catch (Exception e) {
				// a partial copy is dropped, so the next start copies again
				filePath.delete();
			}
		}
	}
	
	//根据包名查找junkappinfo
    public final JunkAppInfo findByPackage(String packageName) {
        return dbHelper.findByApkName(packageName);
    }
}
