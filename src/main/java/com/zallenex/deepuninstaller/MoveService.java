/*
 * Handles background jobs sent by intent, run one at a time on the IntentService worker thread and
 * chosen by the int extra action. Action 0 forwards the whole intent to MoveServiceHandler as a
 * message with what 0. Action 1 rebuilds the app entry and, with root, calls AppUtils.installApk
 * with the onSdCard flag flipped, or else opens the system details screen. Action 2 deletes the
 * files of a serialized JunkAppInfo. Each toast is posted through the handler.
 */
package com.zallenex.deepuninstaller;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

public class MoveService extends IntentService {

	private Handler handler = new MoveServiceHandler(this);

	/**
	 * The system needs this no-argument constructor to create the service; it supplies the worker
	 * thread name.
	 */
	public MoveService() {
		this("MoveService");
	}

	public MoveService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing action extra defaults to 0.
		int action = intent.getIntExtra("action", 0);
		String pkg = intent.getStringExtra("pkg");
		AppLog.logInfo("onHandleIntent:" + action + " pkg:" + pkg + " name:" + intent.getStringExtra("name"));
		if (action == 0) {
			Message msg = Message.obtain(handler, 0, intent);
			msg.sendToTarget();
		} else if (action == 1) {
			handler.post(new ServiceInfoToast(this));
			// Any exception, including a package that no longer exists, shows the error toast.
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(pkg, 0);
				PackageManager pm = getPackageManager();
				AppItem app = AppUtils.createAppEntry(getBaseContext(), pm, packageInfo, null);
				if (com.stericson.RootTools.RootTools.isAccessGiven()) {
					boolean success = AppUtils.installApk(!app.onSdCard, app.source, app.packageName);
					if (success) {
						handler.post(new ServiceDoneToast(this));
						return;
					}
					handler.post(new ServiceErrorToast(this));
				} else {
					Intent localIntent = AppUtils.createAppDetailsIntent(app.packageName);
					// NEW_TASK is needed because a service has no activity task to start into.
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(localIntent);
				}
			} catch (Exception e) {
				handler.post(new ServiceErrorToast(this));
			}
		} else if (action == 2) {
			JunkAppInfo junkAppInfo = (JunkAppInfo) intent.getSerializableExtra("obj");
			// The size is not measured here; the sender supplies it, and it is only shown in the
			// toast.
			long size = intent.getLongExtra("size", 0L);
			junkAppInfo.deleteFiles();
			handler.post(new ServiceSizeToast(this, size));
		}
	}
}
