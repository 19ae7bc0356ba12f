/*
 * Scans the installed packages on a background thread and streams movable apps into the activity's
 * adapter. onPreExecute clears the adapter with change notifications off and starts the spinner
 * animation. doInBackground builds an AppItem per package, writes the shared scanPercent and
 * hasMovableApp fields on the activity, and publishes only items that are movable and not on the
 * SD card. onProgressUpdate adds each item and shows the percent. onPostExecute redraws once,
 * sorts by the saved sort setting, hides the progress view and may show the notice dialog.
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

final class AppScanTask extends AsyncTask {
    final MoveAppActivity moveAppActivity;

    private final View loadingView;

    AppScanTask(MoveAppActivity moveappactivity, View view)
    {
        super();
        moveAppActivity = moveappactivity;
        loadingView = view;
    }

    protected final Object doInBackground(Object aobj[])
    {
        int i;
        List packagelist;
        i = 0;
        packagelist = moveAppActivity.getPackageManager().getInstalledPackages(0);
        Iterator iterator = packagelist.iterator();

        while (iterator.hasNext()) {
            PackageInfo packageinfo = (PackageInfo)iterator.next();
            // The counter rises before the self-package skip, so the percent still reaches 100
            // when this app is the last package.
            i++;
            if (packageinfo.packageName.equals(moveAppActivity.getPackageName()))
                continue;
            // Integer division, e.g. the 25th of 50 packages gives 25 * 100 / 50 = 50; the clamp
            // keeps the value at most 100.
            moveAppActivity.scanPercent = i * 100 / packagelist.size();
            if (moveAppActivity.scanPercent >= 100)
                moveAppActivity.scanPercent = 100;
            AppItem appinfo = AppUtils.createAppEntry(moveAppActivity.getBaseContext(), moveAppActivity.getPackageManager(), packageinfo, moveAppActivity.defaultIcon);
            // hasMovableApp is set for any app on the SD card, independent of whether the item is
            // published below.
            if (AppUtils.isOnSdCard(moveAppActivity.getPackageManager(), packageinfo.applicationInfo))
                moveAppActivity.hasMovableApp = true;
            if (appinfo.movable && !appinfo.onSdCard)
                publishProgress(new AppItem[] {
                    appinfo
                });
        }
        return Boolean.valueOf(true);
    }

    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Boolean)obj);
        moveAppActivity.appAdapter.notifyDataSetChanged();
        moveAppActivity.appAdapter.sort(SortComparators.getComparator(moveAppActivity.settings.getBanjiaSort()));
        moveAppActivity.findViewById(R.id.app_progress).setVisibility(View.GONE);
        loadingView.clearAnimation();
        // Runs only while the hint is enabled and hasMovableApp is still false.
        if (!moveAppActivity.settings.isNoMoreAlertNoSd() && !moveAppActivity.hasMovableApp) {
            moveAppActivity.showNoticeDialog();
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Notifications are off so each add during the scan does not redraw the list;
        // onPostExecute calls notifyDataSetChanged once at the end.
        moveAppActivity.appAdapter.setNotifyOnChange(false);
        moveAppActivity.appAdapter.clear();
        moveAppActivity.findViewById(R.id.app_progress).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(moveAppActivity, R.anim.loading_indefinitely);
        animation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(animation);
    }

    protected final void onProgressUpdate(Object aobj[])
    {
        AppItem[] appitems = (AppItem[])aobj;
        super.onProgressUpdate(appitems);
        AppItem appitem = appitems[0];
        moveAppActivity.appAdapter.add(new ListItem(appitem));
        // The empty-list text is refreshed with the latest scanPercent, formatted as e.g. "50%",
        // on every published item.
        moveAppActivity.emptyText.setText(moveAppActivity.getString(R.string.empty_applist, (new StringBuilder()).append(moveAppActivity.scanPercent).append("%").toString()));
    }
}
