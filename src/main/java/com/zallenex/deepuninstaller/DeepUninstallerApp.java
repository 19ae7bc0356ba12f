/*
 * Holds the single Application instance, settles the external backup folder when the app starts,
 * and offers static root helpers that work on an AppItem's apk, data and native libraries.
 * backupApp copies the apk, plus an odex for system apps, and tars the data folder; hasBackup
 * checks for the same file names. restoreSystemAppToSystem moves an apk into /system/app and
 * records which /system/lib files it overwrote or added. restoreSystemAppToData moves the apk to
 * /data/app and reverses those library changes from that record. AppInfoCache and
 * UninstallDbHelper are created lazily, once, under the instance lock.
 */
package com.zallenex.deepuninstaller;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeepUninstallerApp extends Application {
	public boolean enabled = true;
	/**
	 * Set only at the end of onCreate, so getInstance returns null before that point.
	 */
	private static DeepUninstallerApp instance;
    public static String dataDir = "/data/data";
    /**
     * Default used only if onCreate finds neither the visible nor the hidden folder, for example
     * when creating the folder fails.
     */
    public static String backupDir = Environment.getExternalStorageDirectory() + "/deepuninstaller/backup";
	
	private AppInfoCache taskManager;
	
	public final static DeepUninstallerApp getInstance() {
		return instance;
	}
	
	/**
	 * The file names here must match backupApp: for system apps, apk file name plus
	 * ".system.backup"; for others, package name plus ".apk.backup".
	 */
	public static boolean hasBackup(AppItem app) {
		if (app.systemApp) {
			// For "/system/app/Foo.apk" the name checked is "Foo.apk.system.backup".
			File f = new File(app.source);
			f = new File(backupDir, f.getName() + ".system.backup");
			return f.exists();
		} else {
			File f = new File(backupDir, app.packageName + ".apk.backup");
			return f.exists();
		}
	}
	
	// Wraps a value in single quotes so the shell passes it on as one literal argument.
	private static String shellQuote(String value) {
		// Each embedded quote closes the quoted run, adds an escaped quote and reopens it, so
		// O'Brien becomes 'O'\''Brien'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	// Copies the contents of newfile into oldfile.
	private static boolean copyFile(File oldfile, File newfile) {
        // Destination comes first: the stream on oldfile is opened for writing and newfile is
        // read. Any open or I/O error yields false, and the target may already be truncated or
        // partly written.
        try (FileInputStream fi = new FileInputStream(newfile);
                FileOutputStream fos = new FileOutputStream(oldfile)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = fi.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
        } catch (FileNotFoundException e) {
        	return false;
        } catch (IOException e) {
        	return false;
        }
        return true;
	}
	public static boolean backupApp(AppItem app){
		File f = new File(backupDir);
		// The whole backup fails with false if the folder neither exists nor can be created.
		if (f.exists() || f.mkdirs()) {
			if (app.systemApp) {
				// Only the ending "apk" is replaced, e.g. "/system/app/Foo.apk" becomes
				// "/system/app/Foo.odex".
				File odex = new File(app.source.replaceAll("apk$", "odex"));
				File s = new File(app.source);
				// Any earlier backup under the same name is deleted before the new copy is made.
				new File(f, s.getName() + ".system.backup").delete();
				if (!copyFile(new File(f, s.getName() + ".system.backup"), s))
					return false;
				// The odex keeps its own name in the backup folder, with no ".backup" suffix.
				if (odex.exists()) {
					new File(f, odex.getName()).delete();
					if (!copyFile(new File(f, odex.getName()), odex))
						return false;
				}
			} else {
				File s = new File(app.source);
				new File(f, app.packageName + ".apk.backup"). delete();
				if (!copyFile(new File(f, app.packageName + ".apk.backup"), s))
					return false;
			}
			
			// Archive the app's data, leaving out its lib and cache folders
			try {
				// Only an exception from the shell call makes backupApp return false. Each path is
				// quoted, so a data path with spaces stays one argument.
				com.stericson.RootTools.RootTools.getShell()
	                .run(new com.stericson.RootTools.c.Command(
	                        "tar czf " + shellQuote(backupDir + "/"
	                                + app.packageName + ".tar.gz") + " --exclude "
	                                + shellQuote(app.dataPath
	                                + "/lib") + " --exclude "
	                                + shellQuote(app.dataPath
	                                + "/cache") + " " + shellQuote(app.dataPath))).waitFor(60000);
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}
	public static boolean restoreSystemAppToSystem(AppItem app) {
		// Record folder backupDir/<package>.systembackup/lib, which restoreSystemAppToData reads
		// later.
		String lib = backupDir + File.separator+ app.packageName + ".systembackup" + File.separator + "lib";

		File f = new File(lib);
		if (!f.exists())
			f.mkdirs();

		if (f.exists()) {
			File[] files = f.listFiles();
			if (files != null) {
				// Old entries are removed so the record describes only this move.
				for (File file : files) {
					file.delete();
				}
			}
		} else {
			return false;
		}
		com.stericson.RootTools.RootTools.remount("/system/app", "RW");
		File sourceFile = new File(app.source);
		try {
				com.stericson.RootTools.RootTools
						.copyFile(app.source, "/system/app/" + sourceFile.getName(), true);
			// The source is removed only after the copy, so the apk is moved rather than
			// duplicated.
			com.stericson.RootTools.RootTools.getShell()
					.run(new com.stericson.RootTools.c.Command("rm -rf " + shellQuote(app.source))).waitFor(10000);
			File libs = new File(app.dataPath, "/lib");

			com.stericson.RootTools.RootTools.remount("/system/", "RW");
			if (libs.isDirectory()) {
				File[] files = libs.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.getName().endsWith(".so")) {
							// Keep the replaced system library, or mark a new one for removal on restore
							if (new File("/system/lib/" + file.getName()).exists()) {
								com.stericson.RootTools.RootTools
										.copyFile("/system/lib/" + file.getName(),
												f.getAbsolutePath() + File.separator + file.getName(),
												false);
							} else {
								com.stericson.RootTools.RootTools
										.copyFile(file.getAbsolutePath(),
												f.getAbsolutePath() + File.separator
														+ file.getName() + ".delete",
												false);
							}
							com.stericson.RootTools.RootTools.copyFile(file.getAbsolutePath(),
									"/system/lib/" + file.getName(), false);
						}
					}
				}
			}

			// Mode 644 lets every user read the apk while only the owner can write it.
			com.stericson.RootTools.RootTools
					.getShell()
					.run(new com.stericson.RootTools.c.Command("chmod 644 "
									+ shellQuote("/system/app/" + sourceFile.getName()))).waitFor(10000);

			// The package name is quoted but the "-*.apk*" glob stays outside the quotes, so the
			// shell still expands it to every cached file for this package.
			com.stericson.RootTools.RootTools
					.getShell()
					.run(new com.stericson.RootTools.c.Command("rm -rf "
									+ "/data/dalvik-cache/data@app@"
									+ shellQuote(app.packageName) + "-*.apk*")).waitFor(10000);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static boolean restoreSystemAppToData(AppItem app) {
		String lib = backupDir + File.separator+ app.packageName + ".systembackup" + File.separator + "lib";

		File f = new File(lib);
		// Without the record folder made by restoreSystemAppToSystem there is nothing to undo, so
		// the method fails before moving anything.
		if (!f.exists())
			return false;
		com.stericson.RootTools.RootTools.remount("/system/app", "RW");
		File sourceFile = new File(app.source);
		try {
				com.stericson.RootTools.RootTools.copyFile(app.source, "/data/app/" + sourceFile.getName(), true);
			com.stericson.RootTools.RootTools.getShell().run(new com.stericson.RootTools.c.Command("rm -rf " + shellQuote(app.source))).waitFor(10000);
			File[] libs = f.listFiles();
			if (libs != null) {
				for (File file : libs) {
					if (file.getName().endsWith(".delete")) {
						// Strips only the last suffix: "libfoo.so.delete" becomes "libfoo.so",
						// which is then removed from /system/lib.
						String name = file.getName().substring(0, file.getName().lastIndexOf("."));
						com.stericson.RootTools.RootTools.getShell().run(new com.stericson.RootTools.c.Command("rm -rf " + shellQuote("/system/lib/" + name))).waitFor(10000);
					} else if (file.getName().endsWith(".so")) {
						// Saved originals are copied back over the versions that
						// restoreSystemAppToSystem installed.
						com.stericson.RootTools.RootTools.copyFile(file.getAbsolutePath(), "/system/lib/" + file.getName(), false);
					}
				}
			}
			com.stericson.RootTools.RootTools.getShell().run(new com.stericson.RootTools.c.Command("chmod 644 " + shellQuote("/data/app/" + sourceFile.getName()))).waitFor(10000);
			com.stericson.RootTools.RootTools
					.getShell()
					.run(new com.stericson.RootTools.c.Command("rm -rf "
									+ "/data/dalvik-cache/data@app@"
									+ shellQuote(app.packageName) + "-*.apk*")).waitFor(10000);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 * Synchronized so callers on different threads all receive the same cache instance.
	 */
	public final synchronized AppInfoCache getTaskManager() {
		if (taskManager == null) {
			taskManager = new AppInfoCache(this);
		}
		return taskManager;
	}
	
	private UninstallDbHelper dbHelper;
	public final synchronized UninstallDbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new UninstallDbHelper(this);
		}
		return dbHelper;
	}
	
	public final void logUninstall(AppItem app) {
		UninstallDbHelper helper = getDbHelper();
		helper.insertLogEntry(app);
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        String sd = Environment.getExternalStorageDirectory().getPath();
        // A fresh folder is created only when neither the visible nor the hidden folder exists.
        if (!new File(sd + "/deepuninstaller").exists()) {
			if (!new File(sd + "/.deepuninstaller").exists()) {
				new File(sd + "/deepuninstaller").mkdir();
			}
        }
        if (new File(sd + "/deepuninstaller").exists()) {
			backupDir = sd + "/deepuninstaller/backup";
		} else if (new File(sd + "/.deepuninstaller").exists()) {
			File f = new File(sd + "/.deepuninstaller");
			// A hidden folder is renamed to the visible name. If the rename fails, the hidden
			// folder keeps being used.
			if (f.renameTo(new File(sd + "/deepuninstaller"))) {
				backupDir = sd + "/deepuninstaller/backup";
			} else {
				backupDir = sd + "/.deepuninstaller/backup";
			}
		}
        instance = this;
    }
}
