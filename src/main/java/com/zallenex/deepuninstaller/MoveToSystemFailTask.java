/*
 * Posted by MoveToSystemTask when the move fails; it shows the force_stop_failed toast through the
 * listener's activity.
 */
package com.zallenex.deepuninstaller;

final class MoveToSystemFailTask extends Thread {
    final MoveToSystemTask task;

    MoveToSystemFailTask(MoveToSystemTask moveTask) {
        this.task = moveTask;
    }

    @Override
    public final void run() {
        this.task.listener.activity.showToast(R.string.force_stop_failed);
    }
}
