package com.zallenex.deepuninstaller;

final class ItemActionCallback implements Runnable {
    final ItemActionListener listener;

    ItemActionCallback(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
    }

    @Override
    public final void run() {
        // Passed to runBatchTask; when run, shows the clean-completed message.
        this.listener.activity.showToast(R.string.clean_completed);
    }
}
