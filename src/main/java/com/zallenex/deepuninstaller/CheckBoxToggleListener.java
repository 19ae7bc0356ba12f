/*
 * Lets a click on any view flip the paired CheckBox, so a whole row can act as its checkbox. A
 * disabled checkbox keeps its state.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {
    final SettingsActivity activity;
    private final CheckBox checkBox;

    CheckBoxToggleListener(SettingsActivity settingsactivity, CheckBox checkbox) {
        activity = settingsactivity;
        checkBox = checkbox;
    }

    @Override
    public final void onClick(View view) {
        if (checkBox.isEnabled())
            checkBox.setChecked(!checkBox.isChecked());
    }
}
