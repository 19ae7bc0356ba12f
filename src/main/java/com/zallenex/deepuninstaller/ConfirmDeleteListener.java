package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;
    private final List apps;

    ConfirmDeleteListener(DeepUninstallerActivity activity2, List list) {
        this.activity = activity2;
        this.apps = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs runBatchTask on the list, with ConfirmDeleteTask as the callback, which uninstalls the
        // same apps.
        DeepUninstallerActivity.runBatchTask(this.activity, this.apps, new ConfirmDeleteTask(this, this.apps));
    }
}
