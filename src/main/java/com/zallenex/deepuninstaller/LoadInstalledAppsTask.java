/*
 * Fills the batch backup list off the UI thread. onPreExecute empties the adapter and starts the
 * spinner. doInBackground builds one AppItem per installed package and publishes each;
 * onProgressUpdate adds it and updates the percentage text. onPostExecute refreshes, sorts and
 * hides the loading view. Automatic adapter notification stays off while loading.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import java.util.List;

final class LoadInstalledAppsTask extends AsyncTask {
    final BatchBackupActivity activity;
    private final View progressView;

    LoadInstalledAppsTask(final BatchBackupActivity batchbackupactivity, final View view) {
        this.activity = batchbackupactivity;
        this.progressView = view;
    }

    protected final Object doInBackground(final Object... allArgs) {
        int count = 0;
        final List<PackageInfo> list = activity.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageinfo: list) {
            count += 1;
            // count grows before this skip, so the app's own package still advances the
            // percentage.
            if (packageinfo.packageName.equals(activity.getPackageName())) continue;
            // Share of packages visited so far; for example, the 50th of 250 gives 50 * 100 / 250
            // = 20.
            activity.loadPercent = count * 100 / list.size();
            if (activity.loadPercent >= 100) {
                activity.loadPercent = 100;
            }
            // A one-element array because publishProgress takes varargs and onProgressUpdate reads
            // only index 0.
            final AppItem[] items = { AppUtils.createAppEntry(activity.getBaseContext(), activity.getPackageManager(), packageinfo, activity.defaultIcon) };
            publishProgress(items);
        }
        return true;
    }

    protected final void onPostExecute(final Object allResults) {
        super.onPostExecute(allResults);
        // ArrayAdapter's notifyDataSetChanged also turns automatic notification back on, so the
        // sort right after it refreshes the list again in final order.
        activity.adapter.notifyDataSetChanged();
        activity.adapter.sort(BatchBackupActivity.sortComparator);
        activity.findViewById(R.id.select_loading_view).setVisibility(View.GONE);

        progressView.clearAnimation();
    }

    protected final void onPreExecute() {
        super.onPreExecute();

        activity.adapter.setNotifyOnChange(false);
        activity.adapter.clear();

        activity.findViewById(R.id.select_loading_view).setVisibility(View.VISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_progress);
        animation.setInterpolator(new LinearInterpolator());
        progressView.startAnimation(animation);
    }

    protected final void onProgressUpdate(final Object... progress) {
        final AppItem[] progressCast = (AppItem[]) progress;
        super.onProgressUpdate(progressCast);
        final AppItem info = progressCast[0];
        activity.adapter.add(info);

        activity.countText.setText(activity.getString(R.string.loading_installed_apps, String.valueOf(activity.loadPercent) + "%"));
    }
}
