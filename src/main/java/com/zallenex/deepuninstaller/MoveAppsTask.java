/*
 * Moves each listed app on a worker thread by reinstalling it from its source with
 * AppUtils.installApk, passing the inverse of onSdCard. For each app it sends uiHandler message 1
 * with a progress text and then message 2, and it ends with message 0.
 */
package com.zallenex.deepuninstaller;

import android.os.Message;

import java.util.ArrayList;

final class MoveAppsTask implements Runnable {
    final DeepUninstallerActivity activity;
    private final ArrayList apps;

    MoveAppsTask(DeepUninstallerActivity activity2, ArrayList arrayList) {
        this.activity = activity2;
        this.apps = arrayList;
    }

    @Override
    public final void run() {
        boolean success = true;
        for (AppItem app : (ArrayList<AppItem>) this.apps) {
            this.activity.uiHandler.obtainMessage(1, this.activity.getString(R.string.now_restoring_apk, new Object[]{app.label})).sendToTarget();
            if (!AppUtils.installApk(!app.onSdCard, app.source, app.packageName)) {
                success = false;
                try {
                    // When the install fails, the app's details screen opens and a rescan is
                    // requested.
                    this.activity.startActivity(AppUtils.createAppDetailsIntent(app.packageName));
                    DeepUninstallerActivity.requestRescan(this.activity);
                } catch (Exception e) {
                    // the item already counts as failed
                }
            }
            this.activity.uiHandler.sendEmptyMessage(2);
        }
        // The final message carries the opened string only when every install succeeded, and null
        // otherwise.
        Message.obtain(this.activity.uiHandler, 0, success ? this.activity.getString(R.string.opened) : null).sendToTarget();
    }
}
