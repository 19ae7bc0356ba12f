package com.zallenex.deepuninstaller;

final class SystemAppMenuCallback implements Runnable {
    final SystemAppMenuListener listener;

    SystemAppMenuCallback(SystemAppMenuListener menuListener) {
        this.listener = menuListener;
    }

    @Override
    public final void run() {
        // Passed to runBatchTask; when run, shows the clean-completed message.
        this.listener.activity.showToast(R.string.clean_completed);
    }
}
