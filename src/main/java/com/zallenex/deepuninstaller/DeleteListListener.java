/*
 * Dialog button handler that starts the system uninstall for each held app in list order through
 * AppUtils.uninstallApp. It runs on the click's thread and sends no progress messages.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

final class DeleteListListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;
    private final List apps;

    DeleteListListener(DeepUninstallerActivity activity2, List list) {
        this.activity = activity2;
        this.apps = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        for (AppItem app : (List<AppItem>) this.apps) {
            AppUtils.uninstallApp(this.activity, app.packageName);
        }
    }
}
