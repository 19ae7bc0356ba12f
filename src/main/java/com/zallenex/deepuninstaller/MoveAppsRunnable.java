/*
 * Processes a batch of AppItems, reporting through uiHandler messages. Before each app it sends
 * code 1 with a status string, and after each one it sends code 2. When the batch ends, it sends
 * code 0 with the done string or null, then code 100.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

final class MoveAppsRunnable implements Runnable {
    final MoveAppActivity moveAppActivity;

    private final ArrayList items;

    MoveAppsRunnable(MoveAppActivity moveappactivity, ArrayList arraylist)
    {
        super();
        moveAppActivity = moveappactivity;
        items = arraylist;
    }

    public final void run()
    {
        boolean allMoved = true;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            AppItem appinfo = (AppItem)iterator.next();
            moveAppActivity.uiHandler.obtainMessage(1, moveAppActivity.getString(R.string.app_uninstalling, (new Object[] {
                appinfo.label
            }))).sendToTarget();
            // installApk receives true for apps not on the SD card. When it returns false,
            // allMoved is cleared and the system details screen is opened for that package. Any
            // exception from startActivity is ignored.
            if (!AppUtils.installApk(!appinfo.onSdCard, appinfo.source, appinfo.packageName)) {
                allMoved = false;
                // Fall back to the system details screen when the direct operation fails
                try
                {
                    moveAppActivity.startActivity(AppUtils.createAppDetailsIntent(appinfo.packageName));
                    allMoved = false;
                } catch (Exception exception) { }
            }
            moveAppActivity.uiHandler.sendEmptyMessage(2);
        }
        // A null payload means at least one app failed, so the dialog closes without the done
        // toast.
        Message.obtain(moveAppActivity.uiHandler, 0, allMoved ? moveAppActivity.getString(R.string.moveapp_service_done) : null).sendToTarget();
        moveAppActivity.uiHandler.sendEmptyMessage(100);
    }
}
