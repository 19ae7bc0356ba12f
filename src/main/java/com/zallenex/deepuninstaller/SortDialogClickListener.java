/*
 * Stores the chosen row index as the sort order, for system apps when currentTab is 1 and for user
 * apps otherwise, then re-sorts the lists and closes the dialog.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class SortDialogClickListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;

    SortDialogClickListener(DeepUninstallerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int choiceIndex) {
        this.activity.preferences.setSortOrder(this.activity.currentTab == 1,
                (int) choiceIndex);
        this.activity.sortLists();
        dialog.dismiss();
    }
}
