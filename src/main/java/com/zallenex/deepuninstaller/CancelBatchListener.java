/*
 * Dialog button handler that passes the click to BatchBackupActivity.cancelBackup for the activity
 * given at construction; the dialog and button index are ignored.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class CancelBatchListener implements DialogInterface.OnClickListener {
    final BatchBackupActivity activity;

    CancelBatchListener(final BatchBackupActivity batchbackupactivity) {
        this.activity = batchbackupactivity;
    }

    public final void onClick(final DialogInterface dialog, final int i) {
        BatchBackupActivity.cancelBackup(activity);
    }
}
