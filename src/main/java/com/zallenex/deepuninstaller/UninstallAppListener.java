package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

final class UninstallAppListener implements DialogInterface.OnClickListener {
    private final AppItem app;
    final DeepUninstallerActivity activity;

    UninstallAppListener(DeepUninstallerActivity activity2, AppItem app2) {
        this.activity = activity2;
        this.app = app2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.app);
        // Deletes the one app as a single-item batch. The system-app flag comes from that same
        // item.
        this.activity.confirmDelete(arrayList, ((AppItem) arrayList.get(0)).systemApp);
    }
}
