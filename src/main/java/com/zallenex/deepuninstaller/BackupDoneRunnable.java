/*
 * When run, shows the move_done toast on the MoveAppActivity reached through its owning
 * MoveAppMenuListener.
 */
package com.zallenex.deepuninstaller;

final class BackupDoneRunnable implements Runnable {
    final MoveAppMenuListener owner;

    BackupDoneRunnable(MoveAppMenuListener appmenulistener)
    {
        super();
        owner = appmenulistener;
    }

    public final void run()
    {
        owner.moveAppActivity.showToast(R.string.move_done);
    }
}
