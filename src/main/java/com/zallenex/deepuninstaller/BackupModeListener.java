/*
 * Runs the batch action on the selected backups, reading the mode toggle at click time: checked
 * means restore, unchecked means delete.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class BackupModeListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupModeListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.modeToggle.isChecked()) {
            BackupActivity.restoreSelected(this.activity);
        } else {
            BackupActivity.deleteSelected(this.activity);
        }
    }
}
