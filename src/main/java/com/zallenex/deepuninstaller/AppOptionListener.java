/*
 * Handles a choice in a per-app option dialog. Index 0 passes the app's source to
 * sendViaBluetooth. Any other index starts ZeroSendActivity with the app's label and source as the
 * "name" and "source" extras.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.content.Intent;

final class AppOptionListener implements DialogInterface.OnClickListener {
    final MoveAppActivity moveAppActivity;

    private final AppItem appInfo;

    AppOptionListener(MoveAppActivity moveappactivity, AppItem appitem)
    {
        super();
        moveAppActivity = moveappactivity;
        appInfo = appitem;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (i == 0) {
            moveAppActivity.sendViaBluetooth(appInfo.source);
        } else {
            Intent intent = new Intent(moveAppActivity, ZeroSendActivity.class);
            intent.putExtra("name", appInfo.label);
            intent.putExtra("source", appInfo.source);
            moveAppActivity.startActivity(intent);
        }
    }
}
