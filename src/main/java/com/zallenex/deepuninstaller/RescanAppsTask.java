package com.zallenex.deepuninstaller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rescans installed packages and updates the known app items. Items whose package is gone are
 * removed.
 */
final class RescanAppsTask extends AsyncTask {

	public RescanAppsTask(final DeepUninstallerActivity activity,
			final PackageManager pm) {
		this.activity = activity;
		packageManager = pm;
		// A shallow snapshot of appItems, taken on the calling thread before the scan starts.
		installed = new ArrayList();
		installed.addAll(activity.userApps);
		scanned = new ArrayList();
	}

	/**
	 * Override this method to perform a computation on a background thread. The
	 * specified parameters are the parameters passed to {@link #execute}
	 * by the caller of this task.
	 * 
	 * This method can call {@link #publishProgress} to publish updates on the
	 * UI thread.
	 * 
	 * @param params
	 *            The parameters of the task.
	 * @return A result, defined by the subclass of this task.
	 * 
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	protected final Object doInBackground(final Object... params) {
		final List pkgList = activity.getPackageManager()
				.getInstalledPackages(0);
		final Iterator iterator = pkgList.iterator();
		do {
			if (!iterator.hasNext()) {
				return null;
			}
			PackageInfo pkg = (PackageInfo) iterator.next();
			// Skips this app's own package and any package with flag bit 1 set.
			if (!pkg.packageName.equals(activity.getPackageName())
					&& (pkg.applicationInfo.flags & 1) != 1) {
				AppItem item = new AppItem(pkg.packageName);
				item.version = pkg.versionName;
				item.uid = pkg.applicationInfo.uid;
				item.onSdCard = (pkg.applicationInfo.flags & 0x40000) == 0x40000;
				item.movable = AppUtils.isOnSdCard(packageManager, pkg.applicationInfo);
				// publicSourceDir is preferred. sourceDir is used only when it is empty. With
				// neither, size, time and source stay unset.
				if (!TextUtils.isEmpty(pkg.applicationInfo.publicSourceDir)) {
					File file = new File(pkg.applicationInfo.publicSourceDir);
					// For example, a 2,000,000-byte apk file gives cacheSize 2000000.
					item.cacheSize = file.length();
					item.installTime = file.lastModified();
					item.source = pkg.applicationInfo.publicSourceDir;
				} else if (!TextUtils.isEmpty(pkg.applicationInfo.sourceDir)) {
					File file = new File(pkg.applicationInfo.sourceDir);
					item.cacheSize = file.length();
					item.installTime = file.lastModified();
					item.source = pkg.applicationInfo.sourceDir;
				}
				scanned.add(item);
			}
		} while (true);
	}

	/**
	 * <p>
	 * Runs on the UI thread after {@link #doInBackground}. The specified result
	 * is the value returned by {@link #doInBackground}.
	 * <p>
	 * This method won't be invoked if the task was cancelled.
	 * 
	 * @param result
	 *            The result of the operation computed by {@link #doInBackground}.
	 * 
	 * @see #onPreExecute
	 * @see #doInBackground
	 * @see #onCancelled(Object)
	 */
	protected final void onPostExecute(final Object args) {
		// Nothing is applied if the task was cancelled.
		super.onPostExecute((Void) args);
		if (!isCancelled()) {
			// One probe item is reused for every lookup. indexOf finds a match only through
			// ListItem's equals.
			final ListItem item = new ListItem(null);
			final Iterator iterator = scanned.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				AppItem appItem = (AppItem) iterator.next();
				item.data = appItem;
				final int pos = installed.indexOf(item);
				if (pos >= 0) {
					ListItem listItem = (ListItem) installed.get(pos);
					((AppItem) listItem.data).cacheSize = appItem.cacheSize;
					((AppItem) listItem.data).installTime = appItem.installTime;
					((AppItem) listItem.data).source = appItem.source;
					((AppItem) listItem.data).onSdCard = appItem.onSdCard;
					((AppItem) listItem.data).movable = appItem.movable;
					// Matched items are removed, so whatever is left afterwards was not found in
					// the scan.
					installed.remove(pos);
				}
			} while (true);
			// whatever is left was not found among the installed packages
			ListItem appListItem;
			// Each leftover item's package name is passed to removeApp.
			for (Iterator iterator2 = installed.iterator(); iterator2.hasNext(); DeepUninstallerActivity
					.removeApp(activity,
							((AppItem) appListItem.data).packageName)) {
				appListItem = (ListItem) iterator2.next();
			}
			// Adapters and panel may not exist yet, so each one is refreshed only when present.
			if (activity.userListAdapter != null) {
				activity.userListAdapter.notifyDataSetChanged();
			}
			if (activity.appListAdapter != null) {
				activity.appListAdapter.notifyDataSetChanged();
			}
			if (activity.actionPanel != null) {
				activity.actionPanel.refresh();
			}
		}
	}

	ArrayList installed;
	PackageManager packageManager;
	ArrayList scanned;
	final DeepUninstallerActivity activity;
}
