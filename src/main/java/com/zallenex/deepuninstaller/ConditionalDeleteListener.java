/*
 * Dialog button handler that deletes the held apps, passing false as the last argument where
 * ForcedDeleteListener passes true. It calls deleteWithProgress when silent uninstall is on and
 * runDeleteApps otherwise.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

final class ConditionalDeleteListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;
    private final List apps;
    private final boolean deleteData;

    ConditionalDeleteListener(DeepUninstallerActivity activity2, List list, boolean deleteData2) {
        this.activity = activity2;
        this.apps = list;
        this.deleteData = deleteData2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The preference is read at click time, not when the listener is built.
        if (this.activity.preferences.isSilentUninstall()) {
            DeepUninstallerActivity.deleteWithProgress(this.activity, this.apps, this.deleteData, false);
        } else {
            DeepUninstallerActivity.runDeleteApps(this.activity, this.apps, this.deleteData, false);
        }
    }
}
