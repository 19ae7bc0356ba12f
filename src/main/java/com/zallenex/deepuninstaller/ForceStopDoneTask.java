package com.zallenex.deepuninstaller;

final class ForceStopDoneTask extends Thread {
    private final AppItem app;
    final ForceStopTask task;

    ForceStopDoneTask(ForceStopTask forceStopTask, AppItem app2) {
        this.task = forceStopTask;
        this.app = app2;
    }

    @Override
    public final void run() {
        // Runs on the handler's thread through post; it is never started as a thread.
        DeepUninstallerActivity.removeApp(this.task.listener.activity, this.app.packageName);
        DeepUninstallerActivity.showSystemMoveRebootDialog(this.task.listener.activity, this.app.label);
    }
}
