/*
 * Dialog button handler that reboots the device through RootTools.reboot for any button index, the
 * same action as DataMoveRebootListener.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class SystemMoveRebootListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;

    SystemMoveRebootListener(DeepUninstallerActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        com.stericson.RootTools.RootTools.reboot();
    }
}
