/*
 * Posted by MoveToDataTask on success, so run executes on the handler's thread rather than a new
 * one. It calls removeApp with the package name, then shows the reboot dialog with the label.
 */
package com.zallenex.deepuninstaller;

final class MoveToDataDoneTask extends Thread {
    private final AppItem app;
    final MoveToDataTask task;

    MoveToDataDoneTask(MoveToDataTask moveTask, AppItem app2) {
        this.task = moveTask;
        this.app = app2;
    }

    @Override
    public final void run() {
        DeepUninstallerActivity.removeApp(this.task.activity, this.app.packageName);
        DeepUninstallerActivity.showDataMoveRebootDialog(this.task.activity, this.app.label);
    }
}
