package com.zallenex.deepuninstaller;

final class AppMenuCallback implements Runnable {
    final AppMenuListener listener;

    AppMenuCallback(AppMenuListener appMenuListener) {
        this.listener = appMenuListener;
    }

    @Override
    public final void run() {
        // Passed to runBatchTask; when run, shows the clean-completed message.
        this.listener.activity.showToast(R.string.clean_completed);
    }
}
