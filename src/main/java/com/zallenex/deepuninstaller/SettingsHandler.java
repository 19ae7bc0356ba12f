/*
 * Dispatches update messages on the creating thread's Looper. Code 0 refreshes the update state,
 * code 5 shows the update dialog for the ScanResult in message.obj, and any other code is ignored.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

import and.ksgo.vavo.ScanResult;

final class SettingsHandler extends Handler {
    final SettingsActivity activity;

    SettingsHandler(SettingsActivity settingsactivity) {
        super();
        activity = settingsactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            activity.refreshUpdateState();
        } else if (message.what == 5) {
            activity.showUpdateDialog((ScanResult) message.obj);
        }
    }
}
