/*
 * Stores the chosen dialog index directly as the sort setting. It then re-sorts the adapter with
 * the comparator for the value read back from settings, and closes the dialog.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class SortOptionListener implements DialogInterface.OnClickListener {
    final MoveAppActivity moveAppActivity;

    SortOptionListener(MoveAppActivity moveappactivity)
    {
        super();
        moveAppActivity = moveappactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        moveAppActivity.settings.setBanjiaSort(i);
        moveAppActivity.appAdapter.sort(SortComparators.getComparator(moveAppActivity.settings.getBanjiaSort()));
        dialoginterface.dismiss();
    }
}
