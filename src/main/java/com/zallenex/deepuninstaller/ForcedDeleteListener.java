/*
 * Dialog button handler that matches ConditionalDeleteListener but passes true as the last
 * argument. With silent uninstall on it calls deleteWithProgress, otherwise runDeleteApps, each
 * with the held apps and the deleteData flag.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

final class ForcedDeleteListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;
    private final List apps;
    private final boolean deleteData;

    ForcedDeleteListener(DeepUninstallerActivity activity2, List list, boolean deleteData2) {
        this.activity = activity2;
        this.apps = list;
        this.deleteData = deleteData2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.preferences.isSilentUninstall()) {
            DeepUninstallerActivity.deleteWithProgress(this.activity, this.apps, this.deleteData, true);
        } else {
            DeepUninstallerActivity.runDeleteApps(this.activity, this.apps, this.deleteData, true);
        }
    }
}
