/*
 * Background worker that restores a list of BackupItems through a root shell and reports progress
 * to BackupActivity's handler. For each item it first restores the APK: system apps are copied
 * into /system/app, and others are installed with pm. If that step counts as done, it unpacks the
 * data archive and resets permissions, ownership and SELinux labels. Message 1 carries progress
 * text and message 2 follows each item; at the end it sends 3 with a notice if a system app was
 * restored, otherwise 0.
 */
package com.zallenex.deepuninstaller;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class RestoreThread extends Thread {
	final BackupActivity activity;
	/**
	 * Raw list; run casts each element to BackupItem.
	 */
	private final ArrayList items;

	RestoreThread(BackupActivity activity, ArrayList items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Same single-quote escaping as in AppUtils; for example, a'b becomes 'a'\''b'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	@Override
	public final void run() {
		boolean systemRestored = false;

		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			BackupItem item = (BackupItem) iterator.next();

			// 显示恢复APK进度
			this.activity.handler.obtainMessage(1,
					this.activity.getString(R.string.restore_app, item.label)).sendToTarget();
			// 恢复APK
			boolean restoreApk = true;

			if (item.systemApp) { // 恢复系统应用
				try {
					// The .system.backup suffix is stripped to get the /system/app file name; for
					// example, Foo.apk.system.backup becomes Foo.apk.
					String fileName = new File(item.source).getName();
					String targetName = fileName.replace(".system.backup", "");
					com.stericson.RootTools.RootTools.copyFile(item.source, new StringBuilder().append("/system/app/").append(targetName).toString(), true);
					com.stericson.RootTools.RootTools.remount("/system/", "RW");
					com.stericson.RootTools.RootTools.getShell().run(new com.stericson.RootTools.c.Command("chmod 644 " + shellQuote("/system/app/" + targetName))).waitFor(10000);

					if (!TextUtils.isEmpty(item.odexPath)) {
						String odexfile = new File(item.odexPath).getName();
						com.stericson.RootTools.RootTools.remount("/system/", "RW");
						com.stericson.RootTools.RootTools.getShell().run(new com.stericson.RootTools.c.Command(new StringBuilder().append("chmod 644 ").append(shellQuote(item.odexPath)).toString())).waitFor(10000);
						com.stericson.RootTools.RootTools.copyFile(item.odexPath, "/system/app/" + odexfile, false);
					}
					
					
					this.activity.showToast(this.activity.getString(R.string.restore_app_done, item.label));
					
					systemRestored = true;
					restoreApk = true;
				} catch (Exception e) {
					this.activity.showToast(this.activity.getString(R.string.restore_app_failed, item.label));
				}
			} else {
				// A non-system item is reinstalled only when its package is absent; an installed
				// package is left alone and reported, and restoreApk stays true so its data is
				// still restored over it.
				if (!BackupActivity.isInstalled(
						this.activity, item.packageName)) {
					try {
						// Clears leftover data and native-lib directories first; the * stays
						// outside the quotes so the shell still expands it to suffixed lib
						// directories, and errors here are ignored.
						com.stericson.RootTools.RootTools.getShell().run(new com.stericson.RootTools.c.Command("rm -rf " + shellQuote("/data/data/" + item.packageName),
								"rm -rf " + shellQuote("/data/app-lib/" + item.packageName) +"*"))
								.waitFor(20000);
					} catch (Exception e) {
					}

					StringBuilder sb = new StringBuilder();
					sb.append("pm install -r ");
					sb.append(item.onSdCard ? "-s " : "-f ");
					sb.append(shellQuote(item.source));
					// Reset so the data restore is skipped unless the install is confirmed below.
					restoreApk = false;
					try {
						com.stericson.RootTools.RootTools.getShell().run(new com.stericson.RootTools.c.Command(sb.toString())).waitFor(60000);
						// Success is judged by querying the package afterwards, not by pm's
						// output; otherwise, or on an exception, the APK is handed to the system
						// installer UI and no data is restored in this pass.
						if (BackupActivity.isInstalled(
									this.activity, item.packageName)) {
							this.activity.showToast(this.activity.getString(R.string.restore_app_done, item.label));
							restoreApk = true;
						} else {
							Uri uri = Uri.fromFile(new File(item.source));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri,
									"application/vnd.android.package-archive");
							this.activity.startActivity(intent);
						}
					} catch (Exception e) {
						Uri uri = Uri.fromFile(new File(item.source));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						this.activity.startActivity(intent);
					}
				} else {
					this.activity.showToast(this.activity.getString(R.string.restore_app_exist, item.label));
				}
			}
			
			// 显示恢复Data进度
			this.activity.handler.obtainMessage(1,
					this.activity.getString(R.string.restore_app_data, item.label)).sendToTarget();
			
			// getApplicationInfo supplies the uid for chown; if the package is missing it throws,
			// and the failure toast is shown.
			if (restoreApk) {
				try {
					ApplicationInfo ai = this.activity.getPackageManager()
							.getApplicationInfo(item.packageName, PackageManager.GET_ACTIVITIES);
					// Four commands: extract the archive relative to / while skipping the lib
					// directory under both path spellings, make the data directory
					// owner-accessible, chown every file to uid.uid, and restore SELinux contexts.
					// The run waits up to 30 s.
					com.stericson.RootTools.RootTools
							.getShell()
							.run(new com.stericson.RootTools.c.Command(
									new StringBuilder()
											.append("tar xzf ")  
											.append(shellQuote(item.dataPath))  
											.append(" -C \"/\" -x --exclude ").append(shellQuote("data/data/" + item.packageName + "/lib"))  
											.append(" --exclude ").append(shellQuote("data/data/" + item.packageName + "/./lib")).toString(),
									new StringBuilder()
											.append("chmod -R u+rwx ").append(shellQuote("/data/data/" + item.packageName))
											.toString(),
											new StringBuilder().append("find ").append(shellQuote("/data/data/" + item.packageName))
											.append(" -exec chown ").append(ai.uid).append(".").append(ai.uid)
											.append(" {} \\;").toString(),
											new StringBuilder().append("restorecon -R ").append(shellQuote("/data/data/" + item.packageName)).toString())).waitFor(30000);
				} catch (Exception e) {
					this.activity.showToast(this.activity.getString(R.string.restore_data_failed, item.label));
				}
			}
			// Sent once per item, whatever the outcome.
			this.activity.handler.sendEmptyMessage(2);
		}

		if (systemRestored) {
			Message.obtain(this.activity.handler, 3, this.activity.getString(R.string.system_state_changed)).sendToTarget();
		} else {
			Message.obtain(this.activity.handler, 0, null).sendToTarget();
		}
	}
}
