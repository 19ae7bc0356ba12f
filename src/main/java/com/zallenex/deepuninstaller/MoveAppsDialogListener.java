/*
 * Dialog click handler that keeps a list of apps from construction and hands it to the activity's
 * move step.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

final class MoveAppsDialogListener implements DialogInterface.OnClickListener {
    final MoveAppActivity moveAppActivity;

    /**
     * Held by reference, so edits to this list before the click are included.
     */
    private final ArrayList items;

    MoveAppsDialogListener(MoveAppActivity moveappactivity, ArrayList arraylist)
    {
        super();
        moveAppActivity = moveappactivity;
        items = arraylist;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Runs moveApps on the exact list this dialog was built with.
        moveAppActivity.moveApps(items);
    }
}
