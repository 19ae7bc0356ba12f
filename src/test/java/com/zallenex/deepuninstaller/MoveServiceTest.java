/*
 * Drives the package-change chain on Robolectric, one step at a time. A package broadcast goes
 * straight to PackageIntentReceiver, which may post a move notice or start ClearActivity. The
 * notice's tap intent is handed to MoveService, which starts MoveActivity, and the user's choice
 * there starts the service again with an action extra. Each step is read back from Robolectric's
 * record of started activities and services and then run by hand, so the tests replay the chain in
 * order. The checkMove and checkClear flags, in preferences named after the app's package, decide
 * whether a notice or the clean-up screen appears.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** After install and uninstall (issue 4, jobs 6-7): the receiver, MoveService and MoveActivity. */
public class MoveServiceTest extends MainTestBase {

	/**
	 * Looks the notification up by the id R.layout.tip_notify, so it returns null when no move
	 * notice was posted; several tests assert that null.
	 */
	Notification notice() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(R.layout.tip_notify);
	}

	/** The system's package broadcast, handed to the manifest's receiver. */
	void receive(String action, String pkg, boolean replacing) {
		// The data Uri uses the package: scheme, as system package broadcasts do. EXTRA_REPLACING
		// separates a plain removal from one that is part of an update.
		Intent intent = new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing);
		// First checks that the manifest registers PackageIntentReceiver for this action, so the
		// direct onReceive call below stands for a delivery the system would make.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(action)).stream()
				.anyMatch(r -> r instanceof PackageIntentReceiver));
		new PackageIntentReceiver().onReceive(app, intent);
	}

	/** Runs the service's work for an intent as the system would hand it on. */
	void serve(Intent intent) throws Exception {
		// onHandleIntent is called directly on a created service instead of through startService,
		// so the work runs on the test thread before the call returns.
		Robolectric.buildService(MoveService.class).create().get().onHandleIntent(intent);
		idle(10);
	}

	@Test
	public void installNoticeMovesTheAppWithRoot() throws Exception {
		// External storage is reported as mounted before the install, so the move is tested with
		// an SD card present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		install("com.example.alpha", "Alpha", 0, 300, 0L);
		receive(Intent.ACTION_PACKAGE_ADDED, "com.example.alpha", false);
		// Unwraps the notification's PendingIntent into the Intent it would start. Its component
		// must be MoveService, so a tap reaches the service and not an activity.
		Intent tap = shadowOf(notice().contentIntent).getSavedIntent();
		assertEquals(MoveService.class.getName(), tap.getComponent().getClassName());

		// the tap: MoveService opens MoveActivity, which (no warning) asks the service to move
		serve(tap);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MoveActivity.class.getName(), open.getComponent().getClassName());
		// The exact flags value means NEW_TASK and nothing else; an activity started from a
		// service has no task of its own to join.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags());
		// This package requests no boot permission, so MoveActivity shows no warning and finishes
		// at once after asking the service to move.
		assertTrue(Robolectric.buildActivity(MoveActivity.class, open).setup().get().isFinishing());
		Intent moveIt = shadowOf(app).getNextStartedService();
		// Action 1 is what MoveActivity sends. The default 0 makes a missing extra fail this
		// check.
		assertEquals(1, moveIt.getIntExtra("action", 0));

		// Root is granted only after the activity step, so only the service's move sees it.
		root(true);
		serve(moveIt);
		assertEquals("Move finished", ShadowToast.getTextOfLatestToast());
		// The move runs pm install with -r and -s through the root shell, and the path argument is
		// single-quoted.
		assertTrue(rootCommands().contains("pm install -r -s '"));
	}

	@Test
	public void moveActivityWarnsAndWithoutRootOpensTheDetails() throws Exception {
		PackageInfo info = install("com.example.beta", "Beta", 0, 300, 0L);
		// A granted RECEIVE_BOOT_COMPLETED request is what makes MoveActivity warn. The package is
		// installed again so the package manager returns the changed info.
		info.requestedPermissions = new String[] { "android.permission.RECEIVE_BOOT_COMPLETED" };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(app.getPackageManager()).installPackage(info);
		Intent open = new Intent(app, MoveActivity.class).putExtra("pkg", "com.example.beta")
				.putExtra("name", "Beta");
		MoveActivity warn = Robolectric.buildActivity(MoveActivity.class, open).setup().get();
		assertEquals("Beta starts itself at boot; on the SD card it may not start. Move it anyway?",
				((TextView) dialog().findViewById(R.id.alert_message)).getText().toString());
		press(R.id.alert_bottombar_ok);
		assertTrue(warn.isFinishing());
		// No root was granted in this test, so serving the move opens the system's app details
		// screen with NEW_TASK set.
		serve(shadowOf(app).getNextStartedService());
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertTrue((details.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// the other choice only closes
		warn = Robolectric.buildActivity(MoveActivity.class, open).setup().get();
		// A second MoveActivity is built from the same intent. Cancel must finish it without
		// queuing any service start.
		press(R.id.alert_bottombar_cancel);
		assertTrue(warn.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void noticeOnlyForUserAppsOnThePhoneWhileTheSettingIsOn() throws Exception {
		// A system app gets no notice, whatever the settings say.
		install("com.example.sys", "Sys", android.content.pm.ApplicationInfo.FLAG_SYSTEM, 10, 0L);
		receive(Intent.ACTION_PACKAGE_ADDED, "com.example.sys", false);
		assertNull(notice());
		install("com.example.alpha", "Alpha", 0, 300, 0L);
		// A user app gets none either once checkMove is off. commit() writes synchronously, so the
		// receiver reads the new value.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("checkMove", false).commit();
		receive(Intent.ACTION_PACKAGE_ADDED, "com.example.alpha", false);
		assertNull(notice());
	}

	@Test
	public void uninstallOpensTheCleanUpUnlessReplacedOrOff() throws Exception {
		// A removal flagged as replacing is part of an update, so no clean-up screen opens.
		receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone", true);
		assertNull(shadowOf(app).getNextStartedActivity());
		receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone", false);
		Intent clear = shadowOf(app).getNextStartedActivity();
		assertEquals(ClearActivity.class.getName(), clear.getComponent().getClassName());
		// The removed package's name reaches ClearActivity as the pkg extra.
		assertEquals("com.example.gone", clear.getStringExtra("pkg"));
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("checkClear", false).commit();
		receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone", false);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
