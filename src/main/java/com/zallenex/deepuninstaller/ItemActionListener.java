package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Full item menu with indices 0–7. Index 0 moves the app between phone and SD card, index 3 moves
 * it into /system, and the rest mirror
 * the other menus.
 */
final class ItemActionListener implements DialogInterface.OnClickListener {
    private final AppItem app;
    final DeepUninstallerActivity activity;

    ItemActionListener(DeepUninstallerActivity activity2, AppItem app2) {
        this.activity = activity2;
        this.app = app2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ArrayList arrayList = new ArrayList();
        switch (which) {
            case 0:
                arrayList.add(this.app);
                // An app on the SD card moves back at once; an app on the phone passes its label to
                // the boot/widget warning first.
                if (this.app.onSdCard) {
                    activity.moveApps(arrayList);
                    return;
                } else {
                    activity.confirmMove(this.app.label, arrayList);
                    return;
                }
            case 1:
                // The backup uses its own one-item list; its callback shows the completed message.
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(this.app);
                DeepUninstallerActivity.runBatchTask(activity, arrayList2, new ItemActionCallback(this));
                return;
            case 2:
                AppUtils.launchApp(activity, this.app.packageName);
                return;
            case 3:
                DeepUninstallerActivity.confirmMoveToSystem(activity, this.app);
                return;
            case 4:
                AppUtils.openAppDetails(activity, this.app.packageName);
                return;
            case 5:
                DeepUninstallerActivity.showPermissions(activity, this.app);
                return;
            case 6:
                DeepUninstallerActivity.showAppActions(activity, this.app);
                return;
            case 7:
                activity.searchWith(MarketSource.baidu, this.app.label);
                return;
            default:
                return;
        }
    }
}
