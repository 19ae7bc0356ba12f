package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class RootSearchListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;

    RootSearchListener(DeepUninstallerActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button index searches the web for how to root this device model.
        this.activity.searchDeviceModel();
    }
}
