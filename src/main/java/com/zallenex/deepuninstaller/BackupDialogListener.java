/*
 * Handles the per-backup options dialog: it dismisses the dialog first, then option 1 opens the
 * delete confirmation and option 0 restores only this item. Any other index does nothing.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

final class BackupDialogListener implements DialogInterface.OnClickListener {

    final BackupActivity activity;
    
    private final BackupItem item;

    BackupDialogListener(BackupActivity activity1, BackupItem item1) {
        this.activity = activity1;
        item = item1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
        case 1:
            this.activity.showDeleteDialog(this.item);
            break;
        case 0:
            // installBackups takes a list, so the single item is wrapped in a one-element list.
            ArrayList<BackupItem> items = new ArrayList<BackupItem>();
            items.add(item);
            this.activity.installBackups(items);
            break;
        }
    }
}
