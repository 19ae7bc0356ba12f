/*
 * Click handler that holds one app and the activity it acts through, so the chosen dialog index
 * decides how that app's source path is shared.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.content.Intent;

final class SendAppListener implements DialogInterface.OnClickListener {
    private final AppItem app;
    final DeepUninstallerActivity activity;

    SendAppListener(DeepUninstallerActivity activity2, AppItem app2) {
        this.activity = activity2;
        this.app = app2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 sends the apk by Bluetooth; any other index hands the name and source to
        // ZeroSendActivity.
        if (which == 0) {
            DeepUninstallerActivity.sendViaBluetooth(activity, this.app.source);
            return;
        }
        // The activity serves as the context for this explicit intent and also starts it.
        Intent intent = new Intent(activity, ZeroSendActivity.class);
        // Extras use the keys "name" and "source", and the receiving activity must read these same
        // keys.
        intent.putExtra("name", this.app.label);
        intent.putExtra("source", this.app.source);
        activity.startActivity(intent);
    }
}
