/*
 * Scans installed packages off the UI thread and keeps those that have junk files. For each
 * package it looks up a JunkAppInfo via AppDataRepository and publishes it. onProgressUpdate, on
 * the UI thread, adds records with a positive size to CleanActivity.pendingItems and shows the
 * scan percent. onPostExecute stops the spinner, refreshes the adapter and shows the empty view
 * when nothing was found.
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

final class PackageScanTask extends AsyncTask {

	final CleanActivity activity;
	private final AppDataRepository repository;
	private final View progressView;

	PackageScanTask(CleanActivity activity, AppDataRepository data,
			View progressView) {
		this.activity = activity;
		repository = data;
		this.progressView = progressView;
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		List packages = activity.getPackageManager().getInstalledPackages(0);
		Iterator iterator = packages.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			// The index counts every package, skipped ones included, so the percent tracks
			// position in the full list.
			index++;
			PackageInfo packageInfo = (PackageInfo) iterator.next();
			String appPackage = packageInfo.packageName;
			if (appPackage.equals(activity.getPackageName())) {
				continue;
			}

			// Integer percent of packages visited; for example, the 50th of 200 gives 25.
			activity.scanPercent = index * 100 / packages.size();
			if (activity.scanPercent >= 100) {
				activity.scanPercent = 100;
			}

			JunkAppInfo junkAppInfo = repository
					.findByPackage(appPackage);
			if (junkAppInfo != null && junkAppInfo.getTotalSize() > 0L) {
				AppItem appItem = AppUtils.createAppEntry(
						activity.getBaseContext(), activity.getPackageManager(), packageInfo,
						activity.defaultIcon);
				// The installed app's label replaces the name read from the database.
				junkAppInfo.chineseName = appItem.label;
				junkAppInfo.appInfo = appItem.appInfo;
				junkAppInfo.packageName = packageInfo.packageName;
			}
			// Null and zero-size results are published too; onProgressUpdate filters them out.
			publishProgress(new JunkAppInfo[] { junkAppInfo });
		}

		return Boolean.valueOf(true);
	}

	@Override
	protected final void onPostExecute(Object aBoolean) {
		super.onPostExecute((Boolean) aBoolean);

		activity.findViewById(R.id.view_progress).setVisibility(View.GONE);
		progressView.clearAnimation();

		activity.adapter.notifyDataSetChanged();
		if (activity.pendingItems.size() == 0) {
			activity.findViewById(R.id.view_empty)
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.rotate_prog);
		animation.setInterpolator(new LinearInterpolator());
		progressView.startAnimation(animation);
	}

	@Override
	protected final void onProgressUpdate(Object[] arrayOfJunkAppInfo) {
		JunkAppInfo[] junkAppInfo = (JunkAppInfo[]) arrayOfJunkAppInfo;
		super.onProgressUpdate(junkAppInfo);

		if (junkAppInfo != null && junkAppInfo.length > 0) {
			JunkAppInfo element = junkAppInfo[0];
			// getTotalSize is cached from the background check, so this second call does not
			// rescan files.
			if (element != null && element.getTotalSize() > 0L) {
				ListItem entry = new ListItem(element);
				activity.pendingItems.add(entry);
			}
		}

		activity.totalText.setText(new StringBuilder().append(activity.scanPercent)
				.append("%").toString());
	}

}
