/*
 * Dialog click handler for one captured app. It wraps the app in a one-item list and either asks
 * for confirmation, passing the app's label, or moves it at once, depending on the onSdCard flag.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

final class MoveAppClickListener implements DialogInterface.OnClickListener {
    final MoveAppActivity moveAppActivity;
    private final AppItem appInfo;

    MoveAppClickListener(MoveAppActivity moveappactivity, AppItem appitem)
    {
        super();
        moveAppActivity = moveappactivity;
        appInfo = appitem;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // A new list on each click, and the button index is ignored, so any click acts.
        ArrayList arraylist = new ArrayList();
        arraylist.add(appInfo);
        // Non-system apps go through a confirmation first. System apps are handed straight to
        // moveApps.
        if (!appInfo.onSdCard)
            moveAppActivity.confirmMoveApps(appInfo.label, arraylist);
        else
            moveAppActivity.moveApps(arraylist);
    }
}
