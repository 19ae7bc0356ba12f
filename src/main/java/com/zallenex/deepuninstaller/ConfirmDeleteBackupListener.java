/*
 * Removes one backup when the dialog button it is attached to is clicked. It passes the stored
 * activity and BackupItem to the static BackupActivity.removeBackup, whatever button index
 * arrives.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class ConfirmDeleteBackupListener implements DialogInterface.OnClickListener {
    final BackupActivity backupActivity;

    private final BackupItem backupEntry;

    ConfirmDeleteBackupListener(BackupActivity backupactivity, BackupItem backupentry)
    {
        super();
        backupActivity = backupactivity;
        backupEntry = backupentry;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        BackupActivity.removeBackup(backupActivity, backupEntry);
    }
}
