/*
 * Toggles select-all on the backup list: it flips activity.allSelected, applies it to every
 * adapter item and refreshes the list. Selection mode then follows the resulting count, and is
 * left when nothing is selected.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class SelectAllListener implements View.OnClickListener {
    final BackupActivity activity;

    SelectAllListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.allSelected = !activity.allSelected;

        for (int i = 0; i < activity.adapter.getCount(); ++i) {
            BackupItem entry = (BackupItem) activity.adapter.getItem(i);
            entry.selected = activity.allSelected;
        }
        activity.enterSelectionMode();
        activity.adapter.notifyDataSetChanged();
        if (activity.countSelected() > 0) {
            activity.enterSelectionMode();
        } else {
            activity.exitSelectionMode();
        }
    }
}
