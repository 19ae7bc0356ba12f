package com.zallenex.deepuninstaller;

import and.ksgo.vavo.CheckCallback;
import and.ksgo.vavo.OfferManager;
import and.ksgo.vavo.ScanResult;
import android.text.TextUtils;

final class UpdateCheckCallback implements CheckCallback {
    final DeepUninstallerActivity activity;
    private final boolean showUpdate;

    UpdateCheckCallback(DeepUninstallerActivity activity2, boolean showUpdate2) {
        this.activity = activity2;
        this.showUpdate = showUpdate2;
    }

    @Override
    public final void onResult(int result) {
        // Result 0 or showUpdate shows the first-run notice once, with the flag cleared first so
        // it does not repeat. Otherwise message 202 is sent.
        if (result == 0 || this.showUpdate) {
            if (this.activity.preferences.isFirstRun()) {
                this.activity.preferences.markFirstRunDone();
                DeepUninstallerActivity.showNoticeDialog(this.activity);
            }
        } else {
            this.activity.uiHandler.sendEmptyMessage(202);
        }
        // Message 4 is sent for every result.
        this.activity.uiHandler.sendEmptyMessage(4);
        // Only results 0 and 1 set tagUpdate and refresh its tag; other results leave both
        // untouched.
        switch (result) {
            case 0:
                // offer the latest result at most once a week
                if (System.currentTimeMillis() - this.activity.preferences.getLong("lastatime") > 604800000L && this.showUpdate) {
                    ScanResult update = OfferManager.getInstance(this.activity.getApplicationContext()).getResult();
                    if (update != null) {
                        this.activity.uiHandler.obtainMessage(5, update).sendToTarget();
                    }
                }
                this.activity.preferences.putBoolean2("tagUpdate", true);
                this.activity.refreshTagView();
                break;
            case 1:
                this.activity.preferences.putBoolean2("tagUpdate", false);
                this.activity.refreshTagView();
                break;
        }
        // Fetched again regardless of the branches above. A null result or empty url keeps the
        // previously saved url.
        ScanResult latest = OfferManager.getInstance(this.activity.getApplicationContext()).getResult();
        if (latest != null && !TextUtils.isEmpty(latest.url)) {
            this.activity.preferences.setDownloadLink(latest.url);
        }
    }
}
