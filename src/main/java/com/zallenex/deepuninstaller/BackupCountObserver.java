/*
 * Keeps the backup header's message in step with the number of selected backups by recounting them
 * on every adapter data change.
 */
package com.zallenex.deepuninstaller;

import android.database.DataSetObserver;

final class BackupCountObserver extends DataSetObserver {
    final BackupActivity activity;

    BackupCountObserver(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        super.onChanged();

        activity.headerBar.setMessage(activity.countSelected());
    }
}
