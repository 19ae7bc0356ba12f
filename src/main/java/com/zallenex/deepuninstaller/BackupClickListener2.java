package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class BackupClickListener2 implements DialogInterface.OnClickListener {
    final BackupActivity backupActivity;

    private final BackupItem backupEntry;

    BackupClickListener2(BackupActivity backupactivity, BackupItem backupentry)
    {
        super();
        backupActivity = backupactivity;
        backupEntry = backupentry;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Acts on the entry captured when the dialog was built, ignoring which button was pressed.
        BackupActivity.removeBackup(backupActivity, backupEntry);
    }
}
