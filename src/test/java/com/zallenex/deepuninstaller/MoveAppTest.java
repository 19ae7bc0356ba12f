/*
 * Runs MoveAppActivity the way a user does, on a device with mounted external storage and four
 * packages: two user apps, a system app and one already on external storage. Each test opens the
 * screen and waits for its progress view to go away. The tests then check the listed rows, the
 * no-SD notice, sorting and search, the per-app menu, single moves with and without root, and
 * batch moves. Root moves are checked through the su log from MainTestBase, and other actions
 * through the intents started and the toasts shown.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The move-apps screen (issue 4, jobs 1-5), run as a user runs it. */
public class MoveAppTest extends MainTestBase {
	MoveAppActivity move;
	ListView list;

	@Before
	public void apps() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Alpha is newer (3,000,000 ms) but smaller (300 bytes) than Beta (1,000,000 ms, 500
		// bytes), so the install-time and size sorts order them oppositely.
		install("com.example.alpha", "Alpha", 0, 300, 3000000L);
		// Beta also asks for the boot permission, which is what brings the warning in the move
		// test.
		bootApp(install("com.example.beta", "Beta", 0, 500, 1000000L));
		install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM, 10, 0L);
		install("com.example.onsd", "OnSd", ApplicationInfo.FLAG_EXTERNAL_STORAGE, 10, 0L);
	}

	/** An app that asks to start at boot (the move warns about it). */
	void bootApp(PackageInfo info) {
		// Registering the same package again replaces its info with one that holds the granted
		// permission.
		info.requestedPermissions = new String[] { "android.permission.RECEIVE_BOOT_COMPLETED" };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	void open() throws Exception {
		move = Robolectric.buildActivity(MoveAppActivity.class).setup().get();
		list = (ListView) move.findViewById(R.id.list_view);
		// waitFor keeps draining the looper until the progress view is gone.
		waitFor(() -> move.findViewById(R.id.app_progress).getVisibility() == View.GONE);
	}

	List<String> rows() {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((AppItem) ((ListItem) list.getAdapter().getItem(i)).data).label);
		}
		return labels;
	}

	View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	void tap(int i) {
		list.performItemClick(row(i), i, i);
		// A short looper run lets the click's posted work and any dialog appear.
		idle(10);
	}

	void click(int id) {
		move.findViewById(id).performClick();
		idle(10);
	}

	String text(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	@Test
	public void listsUserAppsOnThePhone() throws Exception {
		open();
		// default sort 2: largest apk first; system apps and apps on SD are left out
		assertEquals("[Beta, Alpha]", rows().toString());
		assertEquals("v2.1 Size 500 B On phone", ((TextView) row(0).findViewById(R.id.app_size)).getText().toString());
		// No app is selected yet.
		assertEquals("0", ((TextView) move.findViewById(R.id.count)).getText().toString());
		// an app may go to SD: no notice
		assertNull(dialog());
	}

	@Test
	public void emptyListShowsThePromptAndTheNoSdNotice() throws Exception {
		// Only the system app is left, and it is never listed, so the list is empty.
		for (String pkg : new String[] { "alpha", "beta", "onsd" }) {
			shadowOf(app.getPackageManager()).deletePackage("com.example." + pkg);
		}
		open();
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, move.findViewById(R.id.empty_view).getVisibility());
		assertEquals(move.getString(R.string.move_notice_message), text(R.id.alert_message));
		// "do not remind me" keeps it away
		press(R.id.alert_bottombar_cancel);
		assertTrue(new AppSettings(app).isNoMoreAlertNoSd());
		open();
		// dialog() still returns the notice dismissed earlier, so the check is that it is not
		// showing rather than that it is null.
		assertFalse(dialog().isShowing());
	}

	@Test
	public void sortAndSearchFilterTheList() throws Exception {
		// Turning the notice off keeps it from becoming the latest dialog that choose and press
		// act on.
		new AppSettings(app).setNoMoreAlertNoSd();
		open();
		// by install time, newest first
		click(R.id.selectall);
		choose(1);
		assertEquals("[Alpha, Beta]", rows().toString());
		// The choice is stored under sort_banjia in the prefs file named after the app's package.
		assertEquals(1, app.getSharedPreferences(app.getPackageName(), 0).getInt("sort_banjia", -1));
		EditText search = (EditText) move.findViewById(R.id.search_box);
		search.setText("zzz");
		assertEquals(View.VISIBLE, move.findViewById(R.id.empty_view).getVisibility());
		// The leading space is dropped, so "alp" matches Alpha.
		search.setText(" alp");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("[Alpha]", rows().toString());
	}

	@Test
	public void detailMenuItemsRunTheirActions() throws Exception {
		new AppSettings(app).setNoMoreAlertNoSd();
		ComponentName main = new ComponentName("com.example.alpha", "com.example.alpha.Main");
		// A launcher activity for Alpha lets the open item resolve to com.example.alpha.Main.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		open();
		// Indexed by menu item: 0 (backup) and 2 (share) are checked separately, 1 opens the app,
		// 3 opens its details settings, and 4 opens a web view with the label in its query.
		String[] expected = { null, Intent.ACTION_MAIN + " com.example.alpha.Main", null,
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.example.alpha",
				Intent.ACTION_VIEW + " http://m.baidu.com/s?from=1588a&word=Alpha" };
		for (int item = 1; item < 5; item++) {
			if (item == 2) {
				continue;
			}
			// Row 1 is Alpha, since the default size sort puts the 500-byte Beta first.
			tap(1);
			assertEquals("Package: com.example.alpha", text(R.id.message2));
			choose(item);
			assertEquals(expected[item], nextStarted());
		}
		// share: Bluetooth, then Wi-Fi send
		tap(1);
		choose(2);
		// Share opens a second list: item 0 sends by Bluetooth, and item 1 goes through
		// ZeroSendActivity with the label as name.
		choose(0);
		Intent bt = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.bluetooth.opp.BluetoothOppLauncherActivity", bt.getComponent().getClassName());
		tap(1);
		choose(2);
		choose(1);
		Intent wifi = shadowOf(app).getNextStartedActivity();
		assertEquals(ZeroSendActivity.class.getName(), wifi.getComponent().getClassName());
		assertEquals("Alpha", wifi.getStringExtra("name"));
		// backup: the apk is copied to the backup folder
		tap(1);
		choose(0);
		waitFor(() -> "Backup finished".equals(ShadowToast.getTextOfLatestToast()));
		// The backup is named after the package plus .apk.backup and sits in the backup folder.
		assertTrue(new java.io.File(DeepUninstallerApp.backupDir, "com.example.alpha.apk.backup").exists());
	}

	@Test
	public void moveWarnsThenMovesWithRootOrOpensDetailsWithout() throws Exception {
		new AppSettings(app).setNoMoreAlertNoSd();
		open();
		// Row 0 is Beta, whose boot permission brings the warning; without root, OK opens its
		// system details screen.
		row(0).findViewById(R.id.app_info).performClick();
		assertEquals("Beta starts itself at boot; on the SD card it may not start. Move it anyway?",
				text(R.id.alert_message));
		press(R.id.alert_bottombar_ok);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.example.beta", nextStarted());

		// Root from here on; row 1 is Alpha, which has neither a boot receiver nor a widget.
		root(true);
		row(1).findViewById(R.id.app_info).performClick();
		// no boot receiver or widget: no warning
		assertEquals(move.getString(R.string.title_moving), text(R.id.topbar_title));
		waitFor(() -> "Move finished".equals(ShadowToast.getTextOfLatestToast()));
		String ext = Environment.getExternalStorageDirectory().getPath();
		// The apk is reinstalled with pm install -r -s from a copy under .deepuninstaller/.temp on
		// external storage, and no details screen opens.
		assertTrue(rootCommands(), rootCommands().contains(
				"pm install -r -s '" + ext + "/.deepuninstaller/.temp/com.example.alpha.apk'"));
		assertNull(nextStarted());
	}

	@Test
	public void batchModeMovesTheSelectedApps() throws Exception {
		new AppSettings(app).setNoMoreAlertNoSd();
		root(true);
		open();
		// reversall enters batch mode: the tip shows and the search box hides.
		click(R.id.reversall);
		assertEquals(View.VISIBLE, move.findViewById(R.id.tip_main).getVisibility());
		assertEquals(View.GONE, move.findViewById(R.id.search_box).getVisibility());
		View first = row(0);
		list.performItemClick(first, 0, 0);
		assertEquals("Selected", ((TextView) first.findViewById(R.id.app_check_text)).getText().toString());
		assertEquals("1", ((TextView) move.findViewById(R.id.count)).getText().toString());
		// cancel selects every row, so the count goes from 1 to 2.
		click(R.id.cancel);
		assertEquals("2", ((TextView) move.findViewById(R.id.count)).getText().toString());
		click(R.id.bottombar);
		assertEquals(move.getString(R.string.move_app_system_tip4), text(R.id.alert_message));
		press(R.id.alert_bottombar_ok);
		waitFor(() -> "Move finished".equals(ShadowToast.getTextOfLatestToast()));
		// Splitting on the command leaves one more piece than there are occurrences, so 2 means
		// both apps were moved.
		assertEquals(2, rootCommands().split("pm install -r -s").length - 1);
		// clean leaves batch mode and brings the search box back.
		click(R.id.clean);
		assertEquals(View.GONE, move.findViewById(R.id.cancel).getVisibility());
		assertEquals(View.VISIBLE, move.findViewById(R.id.search_box).getVisibility());
	}
}
