/*
 * Scans the installed packages off the UI thread and fills the activity's user and system app
 * lists. onPreExecute clears both adapters, turns off their refresh on each change and starts the
 * spinner; doInBackground turns each package into an AppItem and publishes it; onProgressUpdate,
 * on the UI thread, puts it into one of the lists and updates the counters and percent text;
 * onPostExecute refreshes both lists once, sorts them and hides the loading views.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import java.util.Iterator;
import java.util.List;

final class LoadAppsTask extends AsyncTask {
    final DeepUninstallerActivity activity;
    private final View loadingView;

    LoadAppsTask(DeepUninstallerActivity activity, View loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    protected final Object doInBackground(final Object ... paramsInfo) {
        int processed = 0;
        // Flag 0 asks for basic package info only.
        List<PackageInfo> packageInfos = this.activity.getPackageManager().getInstalledPackages(0);
        Iterator<PackageInfo> iterator = packageInfos.iterator();
        while (iterator.hasNext()) {
            PackageInfo packageInfo = iterator.next();
            processed++;
            // The app's own package is counted but never listed.
            if (packageInfo.packageName.equals(this.activity.getPackageName())) {
                continue;
            }

            // processed counts every package seen so far, skipped ones included. Example: with 200
            // packages, the 50th gives 50 * 100 / 200 = 25.
            this.activity.loadPercent = (processed * 100)
                    / packageInfos.size();
            if (this.activity.loadPercent >= 100) {
                this.activity.loadPercent = 100;
            }

            // Each call carries one entry, and onProgressUpdate reads only the first element.
            this.publishProgress(new AppItem[] {
                    AppUtils.createAppEntry(this.activity.getBaseContext(),
                    this.activity.getPackageManager(), packageInfo, this.activity.icon)});
        }
        // The result is always true, and onPostExecute casts it to Boolean.
        return true;
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);

        this.activity.userListAdapter.notifyDataSetChanged();
        this.activity.appListAdapter.notifyDataSetChanged();
        this.activity.sortLists();
        this.activity.findViewById(R.id.scan_ly).setVisibility(View.GONE);
        this.loadingView.clearAnimation();
        this.activity.findViewById(R.id.loading_view).setVisibility(View.GONE);
        
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // With notify-on-change off, an add during the scan does not redraw the list; the
        // notifyDataSetChanged calls in onPostExecute do the refresh once.
        this.activity.userListAdapter.setNotifyOnChange(false);
        this.activity.userListAdapter.clear();
        this.activity.appListAdapter.setNotifyOnChange(false);
        this.activity.appListAdapter.clear();
        this.activity.findViewById(R.id.scan_ly).setVisibility(View.VISIBLE);
        final Animation rotateAnim = AnimationUtils.loadAnimation(this.activity,
                R.anim.rotate);
        rotateAnim.setInterpolator(new LinearInterpolator());
        this.loadingView.startAnimation(rotateAnim);

    }

    protected final void onProgressUpdate(final Object... paramsInfo) {
        final AppItem[] entrys = (AppItem[]) paramsInfo;
        super.onProgressUpdate(entrys);
        ListItem item1 = new ListItem(entrys[0]);
        // Non-system items go to the user list and system ones to the other list. The
        // matching counter is updated after each add.
        if (!((AppItem) item1.data).systemApp) {
            this.activity.userListAdapter.add(item1);
            this.activity.userCounter.setMessage(this.activity.userApps.size());
        } else {
            this.activity.appListAdapter.add(item1);
            this.activity.systemCounter
                    .setMessage(this.activity.systemApps.size());

        }

        // loadPercent is written in doInBackground and read here.
        this.activity.loadPercentView.setText(this.activity.loadPercent + "%");
    }
}
