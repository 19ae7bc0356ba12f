package com.zallenex.deepuninstaller;

final class ClearCacheFailTask extends Thread {
    final ClearCacheTask task;

    ClearCacheFailTask(ClearCacheTask clearCacheTask) {
        this.task = clearCacheTask;
    }

    @Override
    public final void run() {
        // Shows the same failure string as the force-stop path.
        this.task.activity.showToast(R.string.force_stop_failed);
    }
}
