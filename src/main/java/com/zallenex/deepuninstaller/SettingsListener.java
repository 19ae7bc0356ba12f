package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class SettingsListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;

    SettingsListener(DeepUninstallerActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button index calls reload on the activity.
        this.activity.searchDeviceModel();
    }
}
