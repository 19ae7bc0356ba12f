/*
 * Worker-thread body that uninstalls each listed app in order, backing it up first when the backup
 * flag is set. It reports through uiHandler with message 1 and a progress text before each step,
 * message 2 after each app, and message 0 at the end.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import java.util.List;

final class SilentSystemUninstallTask implements Runnable {
    final DeepUninstallerActivity activity;
    private final List apps;
    private final boolean backup;

    SilentSystemUninstallTask(DeepUninstallerActivity activity2, List list, boolean backup2) {
        this.activity = activity2;
        this.apps = list;
        this.backup = backup2;
    }

    @Override
    public final void run() {
        boolean success = true;
        for (AppItem app : (List<AppItem>) this.apps) {
            // When backup is false, each app goes straight to uninstalling.
            if (this.backup) {
                this.activity.uiHandler.obtainMessage(1, this.activity.getString(R.string.now_backup_list, new Object[]{app.label})).sendToTarget();
                DeepUninstallerApp.getInstance().backupApp(app);
            }
            this.activity.uiHandler.obtainMessage(1, this.activity.getString(R.string.now_clean_list, new Object[]{app.label})).sendToTarget();
            // If uninstallWithRoot fails, the system uninstall starts as a fallback and the batch is
            // marked failed.
            if (!DeepUninstallerActivity.uninstallWithRoot(app)) {
                AppUtils.uninstallApp(this.activity, app.packageName);
                success = false;
            }
            this.activity.uiHandler.sendEmptyMessage(2);
        }
        // Example: with two apps and backup off, the handler gets 1, 2, 1, 2 and then 0. The 0
        // carries the failed string if either root uninstall fell back, and null if both
        // succeeded.
        Message.obtain(this.activity.uiHandler, 0, success ? null : this.activity.getString(R.string.failed)).sendToTarget();
    }
}
