/*
 * Finishes the owning BackupActivity when its close control is clicked, closing the backup screen.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class BackupCloseListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupCloseListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
