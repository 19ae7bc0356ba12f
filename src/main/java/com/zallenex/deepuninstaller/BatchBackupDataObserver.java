/*
 * Whenever the observed adapter reports a change, writes the activity's current selected-app count
 * into the header bar.
 */
package com.zallenex.deepuninstaller;

import android.database.DataSetObserver;

final class BatchBackupDataObserver extends DataSetObserver {
    final BatchBackupActivity activity;

    BatchBackupDataObserver(final BatchBackupActivity batchbackupactivity) {
        this.activity = batchbackupactivity;
    }

    public final void onChanged() {
        super.onChanged();
        activity.headerBar.setMessage(activity.countSelected());
    }
}
