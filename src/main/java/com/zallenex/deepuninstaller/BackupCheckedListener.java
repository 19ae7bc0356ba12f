/*
 * Switches the backup screen's header title between restore and backup wording whenever the mode
 * toggle changes state.
 */
package com.zallenex.deepuninstaller;

import android.widget.CompoundButton;

final class BackupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BackupActivity activity;

    BackupCheckedListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.headerBar.setTitle(isChecked ? R.string.restore : R.string.backup_deep_uninstall);
    }
}
