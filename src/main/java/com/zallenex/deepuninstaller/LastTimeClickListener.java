package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class LastTimeClickListener implements android.content.DialogInterface.OnClickListener {
    final SettingsActivity activity;

    LastTimeClickListener(SettingsActivity settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Stores the click time in milliseconds under "lastatime", replacing any earlier value.
        activity.settings.putLong2("lastatime", System.currentTimeMillis());
    }
}
