/*
 * Dialog button handler that starts the batch backup. It passes BatchBackupActivity.startBackup
 * the item list it was created with, rather than re-reading the selection.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

final class ConfirmBatchListener implements DialogInterface.OnClickListener {
    private final List items;
    final BatchBackupActivity activity;

    ConfirmBatchListener(final BatchBackupActivity batchbackupactivity, final List selectedList) {
        this.activity = batchbackupactivity;
        this.items = selectedList;
    }

    public final void onClick(final DialogInterface dialog, final int i) {
        BatchBackupActivity.startBackup(activity, items);
    }
}
