/*
 * Records the current time in milliseconds under the "lastatime" setting when any dialog button is
 * pressed. The button index is ignored.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class LastTimeClickListener implements android.content.DialogInterface.OnClickListener {
    final android.content.Context activity;

    LastTimeClickListener(android.content.Context settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        new AppSettings(activity).putLong2("lastatime", System.currentTimeMillis());
    }
}
