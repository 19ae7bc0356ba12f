/*
 * Handles a choice from one app's item menu. The dialog is dismissed first, then the chosen index
 * runs one action on the held app: a one-app batch task, launching it, opening its system details,
 * showing its permissions or actions, or a market search by package name or by label.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Same indices as the system-app menu, with the share menu at 4 where that menu moves the app back.
 */
final class AppMenuListener implements DialogInterface.OnClickListener {
    private final AppItem app;
    /**
     * Package-visible so that AppMenuCallback can reach the activity for its completion message.
     */
    final DeepUninstallerActivity activity;

    AppMenuListener(DeepUninstallerActivity activity2, AppItem app2) {
        this.activity = activity2;
        this.app = app2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                // runBatchTask takes a batch, so the one app is wrapped; the callback reports
                // completion.
                ArrayList arrayList = new ArrayList();
                arrayList.add(this.app);
                DeepUninstallerActivity.runBatchTask(activity, arrayList, new AppMenuCallback(this));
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
            case 4:
                DeepUninstallerActivity.showAppActions(activity, this.app);
                return;
            case 5:
                activity.searchWith(MarketSource.baidu, this.app.packageName);
                return;
            case 6:
                activity.searchWith(MarketSource.baidu, this.app.label);
                return;
            // An index outside 0 to 6 does nothing, though the dialog was still dismissed above.
            default:
                return;
        }
    }
}
