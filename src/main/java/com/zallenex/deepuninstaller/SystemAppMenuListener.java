package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Item menu whose indices depend on the flag: for an app moved into /system, index 4 moves it back
 * to /data and the market entries move down by one.
 */
final class SystemAppMenuListener implements DialogInterface.OnClickListener {
    private final AppItem app;
    final DeepUninstallerActivity activity;
    private final boolean hasBackup;

    SystemAppMenuListener(DeepUninstallerActivity activity2, AppItem app2, boolean hasBackup2) {
        this.activity = activity2;
        this.app = app2;
        this.hasBackup = hasBackup2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                // runBatchTask takes a batch, so the single app is wrapped in a list.
                ArrayList arrayList = new ArrayList();
                arrayList.add(this.app);
                DeepUninstallerActivity.runBatchTask(activity, arrayList, new SystemAppMenuCallback(this));
                return;
            case 1:
                AppUtils.launchApp(activity, this.app.packageName);
                return;
            case 2:
                AppUtils.openAppDetails(activity, this.app.packageName);
                return;
            case 3:
                DeepUninstallerActivity.showPermissions(activity, this.app);
                return;
            // Without the backup, index 4 searches the market by package name, the same action as
            // index 5 with it.
            case 4:
                if (this.hasBackup) {
                    DeepUninstallerActivity.startMoveToData(activity, this.app);
                    return;
                } else {
                    activity.searchWith(MarketSource.baidu, this.app.packageName);
                    return;
                }
            case 5:
                if (this.hasBackup) {
                    activity.searchWith(MarketSource.baidu, this.app.packageName);
                    return;
                } else {
                    activity.searchWith(MarketSource.baidu, this.app.label);
                    return;
                }
            // Reachable only from the menu with the backup, which has seven entries.
            case 6:
                activity.searchWith(MarketSource.baidu, this.app.label);
                return;
            default:
                return;
        }
    }
}
