package com.zallenex.deepuninstaller;

final class ForceStopFailTask extends Thread {
    final ForceStopTask task;

    ForceStopFailTask(ForceStopTask forceStopTask) {
        this.task = forceStopTask;
    }

    @Override
    public final void run() {
        // Posted to the handler and run there; never started as a thread.
        this.task.listener.activity.showToast(R.string.force_stop_failed);
    }
}
