package com.zallenex.deepuninstaller.apk;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Device admin receiver that shows a toast when admin rights are enabled or
 * disabled.
 */

public class DeviceAdmin extends DeviceAdminReceiver {

    /**
     * Short toasts with fixed English text report admin being enabled or disabled.
     */
    private static void showMessage(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        showMessage(context, "Device Admin: disabled");
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        showMessage(context, "Device Admin: enabled");
    }

}
