/*
 * Mirrors MoveToDataTask for the move into /system. It sends message 1 with the label and calls
 * restoreSystemAppToSystem. On success it sends 2 and 0 and posts MoveToSystemDoneTask; on failure
 * it sends 0 and posts MoveToSystemFailTask.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

final class MoveToSystemTask implements Runnable {
    private final AppItem app;
    final MoveToSystemListener listener;

    MoveToSystemTask(MoveToSystemListener moveListener, AppItem app2) {
        this.listener = moveListener;
        this.app = app2;
    }

    @Override
    public final void run() {
        this.listener.activity.uiHandler.obtainMessage(1, this.listener.activity.getString(R.string.now_restoring_apk, new Object[]{this.app.label})).sendToTarget();
        if (DeepUninstallerApp.getInstance().restoreSystemAppToSystem(this.app)) {
            this.listener.activity.uiHandler.sendEmptyMessage(2);
            Message.obtain(this.listener.activity.uiHandler, 0, null).sendToTarget();
            this.listener.activity.uiHandler.post(new MoveToSystemDoneTask(this, this.app));
            return;
        }
        // Message 2 is not sent on this path, so the progress does not advance when the move
        // fails.
        Message.obtain(this.listener.activity.uiHandler, 0, null).sendToTarget();
        this.listener.activity.uiHandler.post(new MoveToSystemFailTask(this));
    }
}
