/*
 * Backs up each listed app off the UI thread. Before each backup it sends the activity's uiHandler
 * message 1 with a progress text, after each it sends message 2, and once all are done it sends
 * message 0.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import java.util.List;

final class BackupAppsTask implements Runnable {
    private final List apps;
    final DeepUninstallerActivity activity;
    private final Runnable callback;

    BackupAppsTask(DeepUninstallerActivity activity2, List list, Runnable runnable) {
        this.activity = activity2;
        this.apps = list;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        for (AppItem app : (List<AppItem>) this.apps) {
            this.activity.uiHandler.obtainMessage(1, this.activity.getString(R.string.now_backup_list, new Object[]{app.label})).sendToTarget();
            DeepUninstallerApp.getInstance().backupApp(app);
            this.activity.uiHandler.sendEmptyMessage(2);
        }
        Message.obtain(this.activity.uiHandler, 0, null).sendToTarget();
        // This is posted after message 0 on the same handler, so the callback runs once that
        // message has been handled.
        this.activity.uiHandler.post(this.callback);
    }
}
