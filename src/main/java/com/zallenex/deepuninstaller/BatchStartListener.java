package com.zallenex.deepuninstaller;

import android.view.View;

/**
 * Start backup/uninstall operation.
 */
final class BatchStartListener implements View.OnClickListener {

    final BatchBackupActivity activity;

    BatchStartListener(BatchBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	// Only forwards to the static confirmBackup; the clicked view is not used.
    	BatchBackupActivity.confirmBackup(activity);
    }

}
