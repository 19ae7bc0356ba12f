package com.zallenex.deepuninstaller;

final class AppMenuDoneRunnable implements Runnable {
    final AppMenuListener2 owner;

    AppMenuDoneRunnable(AppMenuListener2 appmenulistener)
    {
        super();
        owner = appmenulistener;
    }

    public final void run()
    {
        // Reaches the activity through the owning listener to show the done toast.
        owner.moveAppActivity.showToast(R.string.move_done);
    }
}
