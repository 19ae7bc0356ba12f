/*
 * Worker-thread body that sends message 1 with the app's label, then calls restoreSystemAppToData.
 * On success it sends 2 and 0 and posts MoveToDataDoneTask; on failure it sends 0 and posts
 * MoveToDataFailTask.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

final class MoveToDataTask implements Runnable {
    private final AppItem app;
    final DeepUninstallerActivity activity;

    MoveToDataTask(DeepUninstallerActivity activity2, AppItem app2) {
        this.activity = activity2;
        this.app = app2;
    }

    @Override
    public final void run() {
        this.activity.uiHandler.obtainMessage(1, this.activity.getString(R.string.now_restoring_apk, new Object[]{this.app.label})).sendToTarget();
        if (DeepUninstallerApp.getInstance().restoreSystemAppToData(this.app)) {
            this.activity.uiHandler.sendEmptyMessage(2);
            // Message 0 is queued before the posted task, so the handler processes it first.
            Message.obtain(this.activity.uiHandler, 0, null).sendToTarget();
            this.activity.uiHandler.post(new MoveToDataDoneTask(this, this.app));
            return;
        }
        Message.obtain(this.activity.uiHandler, 0, null).sendToTarget();
        this.activity.uiHandler.post(new MoveToDataFailTask(this));
    }
}
