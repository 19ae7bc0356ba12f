package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.CheckBox;

/**
 * This listener toggles the checkbox when the list item region is clicked.
 */
final class CheckBoxClickListener implements View.OnClickListener {

    final BackupRestoreActivity activity;
    private final CheckBox checkBox;

    CheckBoxClickListener(BackupRestoreActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
    
    @Override
    public final void onClick(View view) {
        // A disabled box ignores clicks on its row too. setChecked notifies the box's change
        // listener just as a direct tap would.
        if (checkBox.isEnabled()) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

}
