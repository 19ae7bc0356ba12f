package com.zallenex.deepuninstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Iterator;

/**
 * Keeps the activity's lists in step with package install and removal broadcasts.
 */
class PackageChangeReceiver extends BroadcastReceiver {

	PackageChangeReceiver(final DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method is called when the BroadcastReceiver is receiving an Intent
	 * broadcast. During this time you can use the other methods on
	 * BroadcastReceiver to view/modify the current result values. This method
	 * is always called within the main thread of its process, unless you
	 * explicitly asked for it to be scheduled on a different thread using
	 * {@link android.content.Context#registerReceiver(android.content.BroadcastReceiver, android.content.IntentFilter, String, android.os.Handler)}
	 * . When it runs on the main thread you should never perform long-running
	 * operations in it (there is a timeout of 10 seconds that the system allows
	 * before considering the receiver to be blocked and a candidate to be
	 * killed). You cannot launch a popup dialog in your implementation of
	 * onReceive().
	 * <p>
	 * If this BroadcastReceiver was launched through a <receiver> tag, then the
	 * object is no longer alive after returning from this function. This means
	 * you should not perform any operations that return asynchronously. For
	 * example, you cannot call bindService(Intent, ServiceConnection, int), or
	 * Context.bindService(). If you wish to interact with a service that is
	 * already running, you can use {@link #peekService}.
	 * <p>
	 * The Intent filters used in {@link android.content.Context#registerReceiver}
	 * and in application manifests are <em>not</em> guaranteed to be exclusive.
	 * They are hints to the operating system about how to find suitable
	 * recipients. It is possible for senders to force delivery to specific
	 * recipients, bypassing filter resolution. For this reason, onReceive()
	 * implementations should respect the contract of their filters if they rely
	 * on Intents received directly from the system.
	 * 
	 * @param context
	 *            The Context in which the receiver is running.
	 * @param intent
	 *            The Intent being received.
	 */
	public void onReceive(final Context context, final Intent intent) {
		// Every action is logged before it is handled, including actions neither branch handles.
		AppLog.logInfoFor(PackageChangeReceiver.class, intent.getAction());
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			final Uri data = intent.getData();
			// The data URI has the form package:<name>, so the scheme-specific part is the bare
			// package name.
			final String pkg = data.getEncodedSchemeSpecificPart();
			// EXTRA_REPLACING is true when the removal is part of an update. Updates are not
			// logged as uninstalls.
			boolean upgrading = intent.getBooleanExtra(
					Intent.EXTRA_REPLACING, false);
			if (!upgrading) {
				// Both lists are scanned. One uninstall entry is logged for each matching item.
				Iterator iterator = activity.systemApps.iterator();
				while (iterator.hasNext()) {
					final ListItem item = (ListItem) iterator.next();
					if (((AppItem) item.data).packageName.equals(pkg)) {
						DeepUninstallerApp.getInstance().logUninstall(
								(AppItem) item.data);
					}
				}
				iterator = activity.userApps.iterator();
				while (iterator.hasNext()) {
					final ListItem item = (ListItem) iterator.next();
					if (((AppItem) item.data).packageName.equals(pkg)) {
						DeepUninstallerApp.getInstance().logUninstall(
								(AppItem) item.data);
					}
				}
			}
			// Runs even during an update, so the removed entry is dropped before the matching
			// ADDED broadcast arrives.
			DeepUninstallerActivity.removeApp(activity, pkg);
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// Additions that arrive before both adapters exist are ignored. The initial load is
			// expected to pick them up.
			if (activity.userListAdapter == null
					|| activity.appListAdapter == null) {
				return;
			}
			final Uri data = intent.getData();
			final String pkg = data.getEncodedSchemeSpecificPart();
			DeepUninstallerActivity.addApp(activity, pkg);
		}
	}

	final DeepUninstallerActivity activity;
}
