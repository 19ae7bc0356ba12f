/*
 * Posted by MoveToSystemTask on success and run on the handler's thread. It calls removeApp with
 * the package name, then shows the system-move reboot dialog with the label.
 */
package com.zallenex.deepuninstaller;

final class MoveToSystemDoneTask extends Thread {
    private final AppItem app;
    final MoveToSystemTask task;

    MoveToSystemDoneTask(MoveToSystemTask moveTask, AppItem app2) {
        this.task = moveTask;
        this.app = app2;
    }

    @Override
    public final void run() {
        DeepUninstallerActivity.removeApp(this.task.listener.activity, this.app.packageName);
        DeepUninstallerActivity.showSystemMoveRebootDialog(this.task.listener.activity, this.app.label);
    }
}
