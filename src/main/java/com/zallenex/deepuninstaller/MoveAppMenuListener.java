/*
 * Menu handler for one captured app. The clicked index chooses to launch it, share it, open its
 * details, search the web for its label, or run a one-app batch task that ends with a toast.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

final class MoveAppMenuListener implements DialogInterface.OnClickListener {
    final MoveAppActivity moveAppActivity;

    private final AppItem appInfo;

    MoveAppMenuListener(MoveAppActivity moveappactivity, AppItem appitem)
    {
        super();
        moveAppActivity = moveappactivity;
        appInfo = appitem;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Dismissed up front, so every option closes the menu, including unhandled indices.
        dialoginterface.dismiss();
        // Created on every click but only filled and used by option 0.
        ArrayList arraylist = new ArrayList();
        switch (i)
        {
        default:
            break;

        // Cases are written out of order, so match them to the menu by index: 0 batch task, 1
        // launch, 2 share, 3 details, 4 web search.
        case 1:
            AppUtils.launchApp(moveAppActivity, appInfo.packageName);
            break;

        case 3:
            AppUtils.openAppDetails(moveAppActivity, appInfo.packageName);
            break;

        case 2:
            moveAppActivity.showShareDialog(appInfo);
            break;

        case 4:
            // Always searches with the baidu market source, using the app's label as the query.
            moveAppActivity.searchWeb(MarketSource.baidu, appInfo.label);
            break;

        // Option 0 runs on a one-item list, and BackupDoneRunnable shows its toast afterwards.
        case 0:
            arraylist.add(appInfo);
            moveAppActivity.runBatchTask(arraylist, new BackupDoneRunnable(this));
            break;
        }
    }
}
