/*
 * Reacts to package install and removal broadcasts. On install, when checkMove is on and the new
 * app is movable but not on the SD card, it posts an auto-cancel notification whose tap sends
 * action 0 with the package and label to MoveService. On a removal that is not part of an update,
 * when checkClear is on, it starts ClearActivity for the removed package.
 */
package com.zallenex.deepuninstaller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.RemoteViews;

public class PackageIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent in) {
		String action = in.getAction();
		// The layout id is also the notification id, so a new notice replaces the previous one
		// instead of stacking.
		int ID = R.layout.tip_notify;
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			AppSettings settings = new AppSettings(ctx);
			if (settings.isCheckMove()) {
				Uri data = in.getData();
				if (data != null) {
					// For package broadcasts the data URI is package:name, so the scheme-specific
					// part is the package name.
					String currentPkg = data.getEncodedSchemeSpecificPart();
					if (currentPkg != null) {
						PackageManager pm = ctx.getPackageManager();
						try {
							PackageInfo packageInfo = pm.getPackageInfo(currentPkg, 0);
							AppItem app = AppUtils.createAppEntry(ctx, pm, packageInfo, null);
							if (app.movable && !app.onSdCard) {
								String name = app.label;
								// The size shown in the tip is the app's cacheSize, formatted for
								// display.
								String size = Formatter.formatFileSize(ctx, app.cacheSize);
								int icon = R.drawable.notification;
								String message = ctx.getString(R.string.de_safe_move_remind);
								String tip = name + ctx.getString(R.string._install_message, size);
								Notification noti = new Notification(icon, message, 0);
								noti.flags = Notification.FLAG_AUTO_CANCEL;
								RemoteViews view = new RemoteViews(ctx.getPackageName(), ID);
								noti.contentView = view;
								Intent intent = new Intent(ctx, MoveService.class);
								intent.putExtra("action", 0);
								intent.putExtra("name", name);
								intent.putExtra("pkg", packageInfo.packageName);
								// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent
								// and replaces its extras, so a tap delivers only the latest
								// package.
								PendingIntent content = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								noti.contentIntent = content;
								noti.contentView.setTextViewText(R.id.notify_tip, tip);
								NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
								nm.notify(ID, noti);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			AppSettings settings = new AppSettings(ctx);
			if (settings.isCheckClear()) {
				// EXTRA_REPLACING is true when the removal is part of an update, and those
				// removals are skipped.
				boolean replacing = in.getBooleanExtra(Intent.EXTRA_REPLACING, false);
				if (!replacing) {
					Uri data = in.getData();
					if (data != null) {
						String currentPkg = data.getEncodedSchemeSpecificPart();
						if (currentPkg != null) {
							Intent intent = new Intent(ctx, ClearActivity.class);
							// NEW_TASK is required to start an activity from a receiver's context.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("pkg", currentPkg);
							ctx.startActivity(intent);
						}
					}
				}
			}
		}
	}
}
