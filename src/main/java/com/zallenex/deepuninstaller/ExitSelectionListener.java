/*
 * Forwards a click on any view to BackupActivity.exitSelectionMode. The clicked view itself is not
 * used.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class ExitSelectionListener implements View.OnClickListener {
    final BackupActivity activity;

    ExitSelectionListener(BackupActivity backupactivity) {
        activity = backupactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.exitSelectionMode();
    }
}
