package com.zallenex.deepuninstaller;

import android.view.View;

/**
 * Any click on the attached view makes the activity leave selection mode.
 */
final class BackupButtonListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupButtonListener(BackupActivity backupactivity) {
        activity = backupactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.exitSelectionMode();
    }
}
