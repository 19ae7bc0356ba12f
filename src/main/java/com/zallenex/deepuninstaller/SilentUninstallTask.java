/*
 * Runs the same loop as SilentSystemUninstallTask, except that the backup step depends on the
 * auto-backup preference. That preference is read again for every app rather than fixed when the
 * task is built.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import java.util.List;

final class SilentUninstallTask implements Runnable {
    final DeepUninstallerActivity activity;
    private final List apps;

    SilentUninstallTask(DeepUninstallerActivity activity2, List list) {
        this.activity = activity2;
        this.apps = list;
    }

    @Override
    public final void run() {
        boolean success = true;
        for (AppItem app : (List<AppItem>) this.apps) {
            if (this.activity.preferences.isAutoBackUp()) {
                this.activity.uiHandler.obtainMessage(1, this.activity.getString(R.string.now_backup_list, new Object[]{app.label})).sendToTarget();
                DeepUninstallerApp.getInstance().backupApp(app);
            }
            this.activity.uiHandler.obtainMessage(1, this.activity.getString(R.string.now_clean_list, new Object[]{app.label})).sendToTarget();
            // A failed uninstallWithRoot falls back to the system uninstall and marks the batch failed.
            if (!DeepUninstallerActivity.uninstallWithRoot(app)) {
                AppUtils.uninstallApp(this.activity, app.packageName);
                success = false;
            }
            this.activity.uiHandler.sendEmptyMessage(2);
        }
        // Example: one app with auto-backup on sends 1 for the backup, 1 for the clean and then 2.
        // The final 0 carries null if uninstallWithRoot succeeded, or the failed string if it did
        // not.
        Message.obtain(this.activity.uiHandler, 0, success ? null : this.activity.getString(R.string.failed)).sendToTarget();
    }
}
