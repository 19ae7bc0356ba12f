/*
 * Turns an update-check result code into actions on SettingsActivity. Code 0 goes through the
 * activity's handler, codes 1 to 3 show toasts directly, and other codes do nothing.
 */
package com.zallenex.deepuninstaller;

import and.ksgo.vavo.ScanResult;
import and.ksgo.vavo.CheckCallback;
import and.ksgo.vavo.OfferManager;

final class SettingsUpdateListener implements CheckCallback {
    final SettingsActivity activity;

    SettingsUpdateListener(SettingsActivity settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public final void onResult(int i) {
        switch (i) {
            default:
                break;

            case 0:
                // The dialog message is queued only when a result exists. The "tagUpdate" flag and
                // the refresh message (code 0) are set either way.
                ScanResult result = OfferManager.getInstance(activity).getResult();
                if (result != null)
                	activity.handler.obtainMessage(5, result).sendToTarget();
                activity.settings.putBoolean2("tagUpdate", true);
                activity.handler.sendEmptyMessage(0);
                break;

            case 1:
                activity.showToast(activity.getString(R.string.update_latest));
                break;

            case 2:
                activity.showToast(activity.getString(R.string.update_error));
                break;

            case 3:
                activity.showToast(activity.getString(R.string.update_error));
                break;
        }
    }
}
