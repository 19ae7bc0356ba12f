package com.zallenex.deepuninstaller;

final class UninstallMenuCallback implements Runnable {
    final UninstallMenuListener listener;

    UninstallMenuCallback(UninstallMenuListener uninstallMenuListener) {
        this.listener = uninstallMenuListener;
    }

    @Override
    public final void run() {
        // Passed to runBatchTask; when run, shows the clean-completed message.
        this.listener.activity.showToast(R.string.clean_completed);
    }
}
