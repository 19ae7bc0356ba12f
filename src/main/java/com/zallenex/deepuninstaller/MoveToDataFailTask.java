package com.zallenex.deepuninstaller;

final class MoveToDataFailTask extends Thread {
    final MoveToDataTask task;

    MoveToDataFailTask(MoveToDataTask moveTask) {
        this.task = moveTask;
    }

    @Override
    public final void run() {
        // Shows the same failure string as the move-to-system path.
        this.task.activity.showToast(R.string.force_stop_failed);
    }
}
