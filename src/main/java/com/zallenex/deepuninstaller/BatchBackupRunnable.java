/*
 * Worker that backs up each listed app in turn, reporting progress to the activity's handler, and
 * checks the activity's cancelled flag before each app so a cancel stops the batch between apps.
 */
package com.zallenex.deepuninstaller;

import java.util.List;

final class BatchBackupRunnable implements Runnable {
    private final List items;
    final BatchBackupActivity activity;

    BatchBackupRunnable(final BatchBackupActivity batchbackupactivity, final List list) {
        this.activity = batchbackupactivity;
        this.items = list;
    }

    public final void run() {
        for (final AppItem info : (List<AppItem>)items) {
            if(activity.cancelled) {
                break;
            }
            activity.handler.obtainMessage(1, activity.getString(R.string.progress_backup_message, info.label)).sendToTarget();
            DeepUninstallerApp.getInstance();
            DeepUninstallerApp.backupApp(info);
            activity.handler.sendEmptyMessage(2);
        }
        // Message 0 goes out even after a cancel or for an empty list; message 3 follows only if
        // the flag is still clear.
        activity.handler.sendEmptyMessage(0);
        if(!activity.cancelled)
            activity.handler.sendEmptyMessage(3);
    }
}
