/*
 * Backs up each AppItem in the list in order through DeepUninstallerApp.backupApp and reports to
 * moveAppActivity.uiHandler. It sends message 1 with the app_deleting text for the item's label
 * before each backup, message 2 after it, then message 0 with a null object, and finally posts
 * callback to the same handler.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import java.util.Iterator;
import java.util.List;

final class BackupSelectedRunnable implements Runnable {
    final MoveAppActivity moveAppActivity;

    private final List items;

    private final Runnable callback;

    BackupSelectedRunnable(MoveAppActivity moveappactivity, List list, Runnable runnable)
    {
        super();
        moveAppActivity = moveappactivity;
        items = list;
        callback = runnable;
    }

    public final void run()
    {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            AppItem appinfo = (AppItem)iterator.next();
            moveAppActivity.uiHandler.obtainMessage(1, moveAppActivity.getString(R.string.app_deleting, (new Object[] {
                appinfo.label
            }))).sendToTarget();
            DeepUninstallerApp.getInstance();
            DeepUninstallerApp.backupApp(appinfo);
            moveAppActivity.uiHandler.sendEmptyMessage(2);
        }

        Message.obtain(moveAppActivity.uiHandler, 0, null).sendToTarget();
        // Posted after message 0 on the same handler, so callback runs only once that message has
        // been handled.
        moveAppActivity.uiHandler.post(callback);
    }
}
