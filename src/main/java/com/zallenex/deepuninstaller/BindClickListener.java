/*
 * Handles the click that closes the bind banner. It records in shared preferences that the banner
 * was shown, calls OfferManager.bind only when the checkbox is ticked, hides the banner layout and
 * sends message 201 to the activity's handler.
 */
package com.zallenex.deepuninstaller;

import and.ksgo.vavo.BindInfo;
import and.ksgo.vavo.OfferManager;
import android.view.View;
import android.widget.CheckBox;

final class BindClickListener implements View.OnClickListener {
    private final BindInfo bind;
    final DeepUninstallerActivity activity;

    BindClickListener(DeepUninstallerActivity activity2, BindInfo bind2) {
        this.activity = activity2;
        this.bind = bind2;
    }

    @Override
    public final void onClick(View v) {
        // commit writes the flag synchronously, before the rest of the click runs.
        this.activity.sharedPrefs.edit().putBoolean("bindShowed", true).commit();
        DeepUninstallerActivity.markBindShown(this.activity);
        if (((CheckBox) this.activity.findViewById(R.id.checkBox)).isChecked()) {
            OfferManager.getInstance(this.activity.getApplicationContext()).bind(this.activity, this.bind);
        }
        this.activity.findViewById(R.id.banner_layout).setVisibility(View.GONE);
        this.activity.uiHandler.sendEmptyMessage(201);
        // The first-run notice shows at most once, because the flag is cleared before it shows.
        if (this.activity.preferences.isFirstRun()) {
            this.activity.preferences.markFirstRunDone();
            DeepUninstallerActivity.showNoticeDialog(this.activity);
        }
    }
}
