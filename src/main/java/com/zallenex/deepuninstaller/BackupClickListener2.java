package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class BackupClickListener2 implements DialogInterface.OnClickListener {
    final BackupActivity backupActivity;

    private final BackupEntry backupEntry;

    BackupClickListener2(BackupActivity backupactivity, BackupEntry backupentry)
    {
        super();
        backupActivity = backupactivity;
        backupEntry = backupentry;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Acts on the entry captured when the dialog was built, ignoring which button was pressed.
        BackupActivity.access$100(backupActivity, backupEntry);
    }
}
