/*
 * Robolectric tests of what a user does with one app or several on the main screen: the app dialog
 * and its menus, uninstalling with or without root, backup or device admin, batch uninstall and
 * move, backups and the backup screens, moves to SD, into /system and back, the permissions
 * viewer, sharing, launching, details and web search. Each test installs fake packages, starts the
 * activity and drives it through clicks. It then checks the started intents, toasts, dialog text,
 * files and the commands sent to root, using helpers inherited from MainTestBase.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 9 (and issue 7 job 1): what a user does with an app on the main screen. */
public class AppActionsTest extends MainTestBase {
	static final String NOTES = "com.example.notes";
	PackageInfo notes;

	void startWithNotes() throws Exception {
		// The fourth and fifth arguments are the apk size and the install time in ms: the backup
		// tests expect 1234 bytes, and the dialog shows the time 86400000, one day after the
		// epoch.
		notes = install(NOTES, "Notes", 0, 1234, 86400000L);
		start();
	}

	void openNotes() {
		// Clicks row 0 of the user list, which is Notes only while it is the first app there;
		// after Notes moves into /system, row 0 is Maps.
		listOf(main.userListAdapter).performItemClick(null, 0, 0);
	}

	/**
	 * Binds row 0 into a fresh view and clicks a button inside it; this works because getView
	 * attaches the button's listener directly.
	 */
	void rowButton(Object adapter, int id) {
		((android.widget.ArrayAdapter) adapter).getView(0, null, listOf(adapter)).findViewById(id).performClick();
	}

	String message() {
		return ((TextView) dialog().findViewById(R.id.alert_message)).getText().toString();
	}

	void waitForProgressEnd() throws Exception {
		// Progress finishes when the dialog closes; the main looper is then idled so the task's
		// posted callback runs before the assertions.
		waitFor(() -> !main.currentDialog.isShowing());
		Thread.sleep(100); // the task posts its callback after closing the dialog
		idle(0);
	}

	@Test
	public void appDialogShowsTimePackageAndTheMenuOfItsKind() throws Exception {
		// As a system app, Radio goes to appListAdapter, so Notes is alone in the user list.
		install("com.vendor.radio", "Radio", ApplicationInfo.FLAG_SYSTEM, 10, 1);
		startWithNotes();
		openNotes();
		// Formatted in the default time zone with the same pattern, so the assertion holds in any
		// zone.
		assertEquals("Installed: " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
				.format(new Date(86400000L)), ((TextView) dialog().findViewById(R.id.current_window)).getText());
		assertEquals("Package: " + NOTES, ((TextView) dialog().findViewById(R.id.app_title)).getText());
		// Menu entries joined by "|". choose(n) later picks from this order: 0 to SD, 1 back up, 2
		// open, 3 into /system, 4 details, 5 permissions, 6 share, 7 web search.
		assertEquals("Move to SD card|Back up|Open|Move into /system|App details|Permissions|Share|"
				+ "Search Notes on the web", items());
		// The dialog's OK button uninstalls through ACTION_DELETE with a package URI.
		press(R.id.alert_bottombar_ok);
		assertEquals("android.intent.action.DELETE package:" + NOTES, nextStarted());
		listOf(main.appListAdapter).performItemClick(null, 0, 0);
		// A system app's menu has no move, move-to-system or share entries and adds a package-name
		// search.
		assertEquals("Back up|Open|App details|Permissions|Search the package name|Search Radio on the web",
				items());
	}

	@Test
	public void uninstallingAUserAppBacksUpFirstWhenAskedAndHandlesDeviceAdmins() throws Exception {
		startWithNotes();
		// With default settings, the first tap goes straight to the system uninstaller.
		rowButton(main.userListAdapter, R.id.appentry_button);
		assertEquals("android.intent.action.DELETE package:" + NOTES, nextStarted());

		// With autoBackUp set, confirming copies the apk to backupDir as <package>.apk.backup
		// (1234 bytes, the installed size) and then still starts the DELETE intent.
		new AppSettings(app).putBoolean2("autoBackUp", true);
		rowButton(main.userListAdapter, R.id.appentry_button);
		assertEquals("Back up \"Notes\" before uninstalling?", message());
		press(R.id.alert_bottombar_ok);
		waitForProgressEnd();
		assertEquals(1234, new File(DeepUninstallerApp.backupDir, NOTES + ".apk.backup").length());
		assertEquals("android.intent.action.DELETE package:" + NOTES, nextStarted());

		// Once Notes is an active device admin, confirming opens the device-admin settings screen
		// instead; nextStarted prints "null" for the missing action.
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(new ComponentName(NOTES, NOTES + ".Admin"));
		rowButton(main.userListAdapter, R.id.appentry_button);
		press(R.id.alert_bottombar_ok);
		assertEquals("null com.android.settings.DeviceAdminAdd", nextStarted());
	}

	@Test
	public void silentUninstallWithRootRunsPmUninstallAndFallsBackWithoutIt() throws Exception {
		// With root, the uninstall is silent: pm uninstall runs with a quoted package name, the
		// apk file is gone, and neither an intent nor a toast appears.
		root(true);
		startWithNotes();
		rowButton(main.userListAdapter, R.id.appentry_button);
		assertEquals("Uninstall Notes?", message());
		press(R.id.alert_bottombar_ok);
		waitForProgressEnd();
		assertTrue(rootCommands().contains("pm uninstall '" + NOTES + "'"));
		assertFalse(new File(notes.applicationInfo.sourceDir).exists());
		assertNull(nextStarted());
		assertNull(ShadowToast.getTextOfLatestToast());

		rowButton(main.userListAdapter, R.id.appentry_button);
		// Root is lost between the confirmation and OK, so the task falls back to the system
		// uninstaller and reports it in a toast.
		root(false); // root lost after the confirm
		press(R.id.alert_bottombar_ok);
		waitForProgressEnd();
		assertEquals("android.intent.action.DELETE package:" + NOTES, nextStarted());
		assertEquals("Some apps could not be removed silently", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletingASystemAppNeedsRootAndBacksItUp() throws Exception {
		install("com.vendor.radio", "Radio", ApplicationInfo.FLAG_SYSTEM, 300, 1);
		start();
		// Without root, the system app's row action only explains that root is needed; the
		// dialog's center button opens CleanActivity.
		rowButton(main.appListAdapter, R.id.app_row_action);
		assertEquals("Deleting a system app needs root access.", message());
		press(R.id.alert_bottombar_center);
		assertEquals("null " + CleanActivity.class.getName(), nextStarted());

		root(true);
		rowButton(main.appListAdapter, R.id.app_row_action);
		assertTrue(message().startsWith("Uninstall Radio? Deleting a system app"));
		// With root, OK saves the apk as <package>.apk.system.backup (300 bytes) and runs pm
		// uninstall.
		press(R.id.alert_bottombar_ok); // back up and delete
		waitForProgressEnd();
		assertEquals(300, new File(DeepUninstallerApp.backupDir, "com.vendor.radio.apk.system.backup").length());
		assertTrue(rootCommands().contains("pm uninstall 'com.vendor.radio'"));
		assertFalse(rootCommands().contains("chmod")); // no app folder made world-writable
	}

	@Test
	public void batchBarUninstallsTheSelectedAppsThroughTheSamePaths() throws Exception {
		install("com.example.maps", "Maps", 0, 10, 1);
		root(true);
		startWithNotes();
		// reversall followed by cancel leaves both user apps checked, as the two-app message
		// confirms; the labels are listed in alphabetical order.
		main.findViewById(R.id.reversall).performClick();
		main.findViewById(R.id.cancel).performClick();
		main.findViewById(R.id.bottom_view).performClick();
		assertEquals("Uninstall these 2 apps: Maps,Notes?", message());
		press(R.id.alert_bottombar_ok);
		waitForProgressEnd();
		assertTrue(rootCommands().contains("pm uninstall 'com.example.maps'"));
		assertTrue(rootCommands().contains("pm uninstall '" + NOTES + "'"));
	}

	@Test
	public void batchMoveOnTheUserTabMovesTheCheckedAppsWithRoot() throws Exception {
		install("com.example.maps", "Maps", 0, 10, 1);
		// Moving to SD is only attempted with external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root(true);
		startWithNotes();
		main.findViewById(R.id.reversall).performClick();
		main.findViewById(R.id.move_selected).performClick();
		// After reversall alone, nothing is checked, so the move is refused with a toast.
		assertEquals("Select apps first", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.cancel).performClick();
		main.findViewById(R.id.move_selected).performClick();
		assertEquals(app.getString(R.string.uninstall_warn_batch), message());
		press(R.id.alert_bottombar_ok);
		waitFor(() -> "Apps moved".equals(ShadowToast.getTextOfLatestToast()));
		String temp = Environment.getExternalStorageDirectory() + "/.deepuninstaller/.temp/";
		// Each checked apk is copied into the hidden temp folder on external storage and
		// reinstalled from there with pm install -r -s.
		assertTrue(rootCommands().contains("pm install -r -s '" + temp + "com.example.maps.apk'"));
		assertTrue(rootCommands().contains("pm install -r -s '" + temp + NOTES + ".apk'"));
	}

	@Test
	public void batchMoveWithoutRootOpensEachDetailsScreenAndIsNotOfferedForSystemApps() throws Exception {
		install("com.example.maps", "Maps", 0, 10, 1);
		startWithNotes();
		main.findViewById(R.id.reversall).performClick();
		main.findViewById(R.id.cancel).performClick();
		main.findViewById(R.id.move_selected).performClick();
		press(R.id.alert_bottombar_ok);
		// Without root, confirming opens the app details screen of each checked app, Notes first,
		// then Maps.
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:" + NOTES, nextStarted());
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.example.maps", nextStarted());
		shadowOf(app.getPackageManager()).deletePackage("com.example.maps"); // moved away meanwhile
		// Pausing and resuming the activity reloads the lists, so the deleted Maps drops out.
		controller.pause().resume();
		waitFor(() -> main.userListAdapter.getCount() == 1);

		// Back leaves the batch mode; on the second tab the batch bar still shows, but the move
		// button stays hidden.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((TabBar) main.findViewById(R.id.tabBar)).getChildAt(1).performClick();
		main.findViewById(R.id.reversall).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.move_selected).getVisibility());
	}

	@Test
	public void backupCopiesTheApkToExternalStorageArchivesTheDataAndTheBackupScreensShowIt() throws Exception {
		root(true);
		startWithNotes();
		// Notes' apk is a real one: this project's aapt output
		java.util.Properties config = new java.util.Properties();
		// The test config names the built resource apk, which replaces the fake file at Notes'
		// sourceDir before choose(1) backs it up.
		config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
		File apk = new File(notes.applicationInfo.sourceDir);
		Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		openNotes();
		choose(1);
		waitFor(() -> "Backup done".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.currentDialog.isShowing());
		File folder = new File(Environment.getExternalStorageDirectory(), "deepuninstaller/backup");
		assertEquals(apk.length(), new File(folder, NOTES + ".apk.backup").length());
		// The data folder, here tmp.getRoot(), is archived with tar czf into <package>.tar.gz in
		// the backup folder, without its lib and cache subfolders.
		assertTrue(rootCommands().contains("tar czf '" + folder + "/" + NOTES + ".tar.gz' --exclude '"
				+ tmp.getRoot() + "/lib' --exclude '" + tmp.getRoot() + "/cache' '" + tmp.getRoot() + "'"));

		// The tools panel's revert row starts BackupRestoreActivity, which is built from that
		// started intent.
		main.toolsPageController.rootView.findViewWithTag("revert").performClick();
		BackupRestoreActivity hub = Robolectric.buildActivity(BackupRestoreActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(hub.getString(R.string.BACKUP_DIR, folder.getPath()),
				((TextView) hub.findViewById(R.id.backup_dir_tv)).getText().toString());
		// The hub's own revert row opens BackupActivity, whose scan finds just the .apk.backup
		// file.
		hub.container.findViewWithTag("revert").performClick();
		BackupActivity list = Robolectric.buildActivity(BackupActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		waitFor(() -> list.scanTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(1, list.adapter.getCount());
		assertEquals(folder + "/" + NOTES + ".apk.backup", ((BackupItem) list.adapter.getItem(0)).source);
	}

	@Test
	public void movingToSdWarnsOfBootStartThenMovesWithRoot() throws Exception {
		notes = install(NOTES, "Notes", 0, 1234, 1);
		notes.requestedPermissions = new String[] { Manifest.permission.RECEIVE_BOOT_COMPLETED };
		notes.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		// Reinstalling the edited PackageInfo makes the granted boot permission visible to the
		// app.
		shadowOf(app.getPackageManager()).installPackage(notes);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root(true);
		start();
		openNotes();
		choose(0);
		// Moving to SD first warns that the app starts at boot; only OK goes on to the root
		// reinstall.
		assertTrue(message().startsWith("Notes starts at boot"));
		press(R.id.alert_bottombar_ok);
		waitFor(() -> "Apps moved".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rootCommands().contains("pm install -r -s '"));
	}

	@Test
	public void movingIntoSystemAsksForARebootOrClosesProgressOnFailure() throws Exception {
		install("com.example.maps", "Maps", 0, 10, 1);
		root(true);
		startWithNotes();
		openNotes();
		choose(3);
		press(R.id.alert_bottombar_ok);
		// A successful move into /system takes Notes out of the user list, copies its apk to
		// /system/app/<package>.apk, closes the progress dialog and offers a reboot; OK runs
		// reboot.
		waitFor(() -> main.userListAdapter.getCount() == 1);
		assertTrue(rootCommands().contains("/system/app/" + NOTES + ".apk'"));
		assertFalse(main.currentDialog.isShowing());
		assertEquals("Notes is moved. Reboot now to finish?", message());
		press(R.id.alert_bottombar_ok);
		waitFor(() -> rootCommands().contains("reboot"));

		openNotes(); // now Maps
		choose(3);
		// Root is lost after choosing the move, so it fails with a toast and the progress dialog
		// is still closed.
		root(false);
		press(R.id.alert_bottombar_ok);
		waitFor(() -> "The move failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.currentDialog.isShowing());
	}

	@Test
	public void movingBackToDataAsksForARebootOrClosesProgressOnFailure() throws Exception {
		install("com.vendor.radio", "Radio", ApplicationInfo.FLAG_SYSTEM, 10, 1);
		// The lib folder under <package>.systembackup marks Radio as moved in by this app, which
		// puts the move-back entry at menu position 4.
		File lib = new File(DeepUninstallerApp.backupDir, "com.vendor.radio.systembackup/lib");
		lib.mkdirs(); // moved into /system by this app
		root(true);
		start();
		listOf(main.appListAdapter).performItemClick(null, 0, 0);
		lib.delete(); // its backup is gone: the move fails
		choose(4); // Move back to /data
		waitFor(() -> "The move failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.currentDialog.isShowing());

		lib.mkdirs();
		listOf(main.appListAdapter).performItemClick(null, 0, 0);
		choose(4);
		// A successful move back copies the apk to /data/app, empties the system list and offers a
		// reboot.
		waitFor(() -> main.appListAdapter.getCount() == 0);
		assertTrue(rootCommands().contains("/data/app/com.vendor.radio.apk'"));
		assertEquals("Radio is moved. Reboot now to finish?", message());
	}

	@Test
	public void permissionsViewerListsDescriptionsDangerousOnesLastInRed() throws Exception {
		for (String[] p : new String[][] { { Manifest.permission.CAMERA, "take pictures" },
				{ Manifest.permission.INTERNET, "open sockets" } }) {
			PermissionInfo info = new PermissionInfo();
			info.name = p[0];
			info.nonLocalizedLabel = p[1].substring(0, 4);
			info.nonLocalizedDescription = p[1];
			// CAMERA is dangerous and INTERNET normal; each label is the first four letters of its
			// description, "take" and "open".
			info.protectionLevel = p[0].endsWith("CAMERA") ? PermissionInfo.PROTECTION_DANGEROUS : 0;
			shadowOf(app.getPackageManager()).addPermissionInfo(info);
		}
		notes = install(NOTES, "Notes", 0, 1234, 1);
		notes.requestedPermissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.INTERNET };
		shadowOf(app.getPackageManager()).installPackage(notes);
		start();
		openNotes();
		choose(5);
		LinearLayout content = (LinearLayout) dialog().findViewById(R.id.alert_content_layout);
		// The permission list is the last child of the dialog's content layout.
		ListView list = (ListView) content.getChildAt(content.getChildCount() - 1);
		View last = list.getAdapter().getView(1, null, list);
		// Row 0 is INTERNET and row 1 is CAMERA, with its description as the subtitle and a red
		// title, so dangerous permissions come last.
		assertEquals("open", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_title)).getText());
		assertEquals("take pictures", ((TextView) last.findViewById(R.id.text_subtitle)).getText());
		assertEquals(Color.RED, ((TextView) last.findViewById(R.id.text_title)).getCurrentTextColor());
		// OK in the permissions dialog still starts the uninstall.
		press(R.id.alert_bottombar_ok);
		assertEquals("android.intent.action.DELETE package:" + NOTES, nextStarted());
	}

	@Test
	public void shareSendsByBluetoothToTheKnownActivitiesInTurnOrOpensWifiSend() throws Exception {
		startWithNotes();
		openNotes();
		choose(6);
		// Share opens a submenu; entry 0 sends the apk by Bluetooth as EXTRA_STREAM to the stock
		// OPP launcher activity.
		choose(0);
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.bluetooth.opp.BluetoothOppLauncherActivity", sent.getComponent().getClassName());
		assertEquals(notes.applicationInfo.sourceDir, ((android.net.Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("Sending by Bluetooth…", ShadowToast.getTextOfLatestToast());

		// With activity checks on, the unregistered launcher cannot start and a toast says so;
		// once a second known gateway activity with a SEND filter is registered, sending targets
		// it.
		shadowOf(app).checkActivities(true);
		DeepUninstallerActivity.sendViaBluetooth(main, notes.applicationInfo.sourceDir);
		assertEquals("Bluetooth sending is not available", ShadowToast.getTextOfLatestToast());
		ComponentName mtk = new ComponentName("com.mediatek.bluetooth",
				"com.mediatek.bluetooth.BluetoothShareGatewayActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mtk);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mtk, new IntentFilter(Intent.ACTION_SEND, "*/*"));
		DeepUninstallerActivity.sendViaBluetooth(main, notes.applicationInfo.sourceDir);
		assertEquals(mtk, shadowOf(app).getNextStartedActivity().getComponent());

		shadowOf(app).checkActivities(false);
		openNotes();
		choose(6);
		// Entry 1 opens ZeroSendActivity with the label as "name" and the apk path as "source".
		choose(1);
		Intent wifi = shadowOf(app).getNextStartedActivity();
		assertEquals(ZeroSendActivity.class.getName(), wifi.getComponent().getClassName());
		assertEquals("Notes", wifi.getStringExtra("name"));
		assertEquals(notes.applicationInfo.sourceDir, wifi.getStringExtra("source"));
	}

	@Test
	public void launchDetailsAndWebSearchOpenTheirScreens() throws Exception {
		startWithNotes();
		ComponentName launcher = new ComponentName(NOTES, NOTES + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER activity registered for Notes is what Open starts.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		openNotes();
		choose(2);
		assertEquals("android.intent.action.MAIN " + NOTES + ".Main", nextStarted());
		openNotes();
		choose(4);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:" + NOTES, nextStarted());
		openNotes();
		choose(7);
		// The web search opens a search URL with the app label as its word parameter.
		assertEquals("android.intent.action.VIEW http://m.baidu.com/s?from=1588a&word=Notes", nextStarted());
	}
}
