/*
 * Dialog button handler that sends the held apps to deleteWithProgress with the deleteData flag
 * and false as the last argument, whatever the silent-uninstall preference, unlike
 * ConditionalDeleteListener, which checks it.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;
    private final List apps;
    private final boolean deleteData;

    DeleteConfirmListener(DeepUninstallerActivity activity2, List list, boolean deleteData2) {
        this.activity = activity2;
        this.apps = list;
        this.deleteData = deleteData2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeepUninstallerActivity.deleteWithProgress(this.activity, this.apps, this.deleteData, false);
    }
}
