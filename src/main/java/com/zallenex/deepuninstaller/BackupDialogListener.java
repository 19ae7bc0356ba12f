package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

final class BackupDialogListener implements DialogInterface.OnClickListener {

    final BackupActivity activity;
    
    private final BackupEntry item;

    BackupDialogListener(BackupActivity activity1, BackupEntry item1) {
        this.activity = activity1;
        item = item1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
        case 0:
            this.activity.showDeleteDialog(this.item);
            break;
        case 1:
            ArrayList<BackupEntry> items = new ArrayList<BackupEntry>();
            items.add(item);
            this.activity.installBackups(items);
            break;
        }
    }
}
