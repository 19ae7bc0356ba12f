/*
 * Uninstalls each listed app in list order through AppUtils.uninstallApp, reaching the activity
 * through the ConfirmDeleteListener that created it.
 */
package com.zallenex.deepuninstaller;

import java.util.List;

final class ConfirmDeleteTask implements Runnable {
    private final List apps;
    final ConfirmDeleteListener listener;

    ConfirmDeleteTask(ConfirmDeleteListener confirmDeleteListener, List list) {
        this.listener = confirmDeleteListener;
        this.apps = list;
    }

    @Override
    public final void run() {
        for (AppItem app : (List<AppItem>) this.apps) {
            AppUtils.uninstallApp(this.listener.activity, app.packageName);
        }
    }
}
