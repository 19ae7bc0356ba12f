/*
 * Drives the whole main screen as a user would. Packages are installed into the package manager,
 * start runs Welcome and then the main activity, and each test clicks, types, or sends package
 * broadcasts or sensor events. The tests then check the two app lists, the counters, the dialogs
 * and the intents that were started. User apps and system apps have separate adapters,
 * userListAdapter and appListAdapter, and the helpers here read rows from them directly.
 * MainTestBase supplies the install, start, dialog and looper steps.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Issue 8: the start and the main screen, through Welcome and DeepUninstallerActivity. */
public class MainScreenTest extends MainTestBase {
	/**
	 * One day in milliseconds, 86,400,000; the install times below are whole days since the epoch.
	 */
	static final long DAY = 86400000L;

	/**
	 * Notes is the newer install (5 days against 2) but has the smaller apk (1000 bytes against
	 * 5000), so the install-time and size sorts put the two apps in opposite orders.
	 */
	void twoUserApps() throws Exception {
		install("com.example.notes", "Notes", 0, 1000, 5 * DAY);
		install("com.example.maps", "Maps", 0, 5000, 2 * DAY);
	}

	int vis(int id) {
		return main.findViewById(id).getVisibility();
	}

	String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Label of user row i, read from the adapter rather than from a view.
	 */
	String userRow(int i) {
		return ((AppItem) ((ListItem) main.userListAdapter.getItem(i)).data).label;
	}

	@Test
	public void startOpensTheMainScreenWithBothListsScanned() throws Exception {
		twoUserApps();
		install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, 3000, DAY);
		install("com.vendor.radio", "Radio", ApplicationInfo.FLAG_SYSTEM, 3000, DAY);
		start();
		assertEquals(View.GONE, vis(R.id.start_main));
		assertEquals(View.VISIBLE, vis(R.id.main_screen));
		// Only the trailing percent sign of the app_version text is checked.
		assertTrue(text(main.findViewById(android.R.id.content), R.id.app_version).endsWith("%"));
		assertEquals("2", text(main.findViewById(R.id.user_counter), R.id.count));
		assertEquals("2", text(main.findViewById(R.id.system_counter), R.id.count));
		ListView list = listOf(main.userListAdapter);
		View row = main.userListAdapter.getView(0, null, list);
		assertEquals("Notes", text(row, R.id.appentry_name)); // newest install first
		// Version 2.1 comes from install; the size text in between depends on the formatter, so
		// only its trailing B is fixed.
		assertTrue(text(row, R.id.appentry_details).matches("v2\\.1 .*B On phone"));
		View sys = main.appListAdapter.getView(0, null, list);
		// Radio and Phone share flags, size and time, so their order and their two verdicts hang
		// on package name or label alone.
		assertEquals("Radio", text(sys, R.id.app_row1));
		assertEquals("Can be removed", text(sys, R.id.version));
		assertEquals("System part, keep it", text(main.appListAdapter.getView(1, null, list), R.id.version));
	}

	@Test
	public void tabsSwitchPagesAndWhatTheyShow() throws Exception {
		start();
		TabBar tabs = (TabBar) main.findViewById(R.id.tabBar);
		// Tab 1 is the system list, so only the system counter shows; tab 2 hides the search box
		// and button bar and shows the settings entry.
		tabs.getChildAt(1).performClick();
		assertEquals(1, main.currentTab);
		assertEquals(View.VISIBLE, vis(R.id.system_counter));
		assertEquals(View.GONE, vis(R.id.user_counter));
		tabs.getChildAt(2).performClick();
		assertEquals(View.GONE, vis(R.id.searchBox));
		assertEquals(View.GONE, vis(R.id.buttonbar));
		assertEquals(View.VISIBLE, vis(R.id.menu_settings));
		// onPageSelected by itself restores the user page's search box and counter, with no tab
		// click.
		main.onPageSelected(0); // a swipe back
		assertEquals(View.VISIBLE, vis(R.id.searchBox));
		assertEquals(View.VISIBLE, vis(R.id.user_counter));
	}

	@Test
	public void searchFiltersTheListAndMarksTheMatch() throws Exception {
		twoUserApps();
		install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, 3000, DAY);
		install("com.vendor.radio", "Radio", ApplicationInfo.FLAG_SYSTEM, 3000, DAY);
		start();
		TextView search = (TextView) main.findViewById(R.id.searchBox);
		// The leading space is dropped before matching: the mark in Notes spans 1 to 3, just "ot",
		// and Maps drops out.
		search.setText(" ot");
		assertEquals(1, main.userListAdapter.getCount());
		assertEquals(1, listOf(main.userListAdapter).getCount()); // the list is told the new count
		View row = main.userListAdapter.getView(0, null, null);
		Spanned name = (Spanned) ((TextView) row.findViewById(R.id.appentry_name)).getText();
		ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
		assertEquals(1, name.getSpanStart(marks[0]));
		assertEquals(3, name.getSpanEnd(marks[0]));
		// On the system page, "ad" keeps Radio and drops Phone.
		main.onPageSelected(1);
		search.setText("ad");
		assertEquals(1, listOf(main.appListAdapter).getCount());
		assertEquals("Can be removed", text(main.appListAdapter.getView(0, null, null), R.id.version));
	}

	@Test
	public void sortChoiceIsKeptAndReordersTheList() throws Exception {
		twoUserApps();
		start();
		assertEquals("Notes", userRow(0));
		// selectall opens the sort dialog here; item 2 puts the 5000-byte Maps ahead of the
		// 1000-byte Notes.
		main.findViewById(R.id.selectall).performClick();
		choose(2); // size
		assertEquals("Maps", userRow(0));
		// A fresh AppSettings reads back what the choice stored.
		AppSettings settings = new AppSettings(app);
		assertEquals(2, settings.getSortOrder(false));
		assertEquals(4, settings.getSortOrder(true));
	}

	@Test
	public void batchModeByToolbarOrShakeUninstallsTheCheckedApps() throws Exception {
		twoUserApps();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before start, so it already exists when the main screen is
		// built.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start();
		// reversall enters batch mode, and the move bar takes the place of the pager.
		main.findViewById(R.id.reversall).performClick();
		assertEquals(View.VISIBLE, vis(R.id.moveToBar));
		assertEquals(View.GONE, vis(R.id.viewPager));
		ListView rows = (ListView) main.findViewById(R.id.applications_list);
		// Checks the second row, so the header count reads 1; the cancel button, acting as select
		// all, raises it to 2.
		rows.performItemClick(null, 1, 1);
		assertEquals("1", text(main.findViewById(R.id.list_header), R.id.count));
		main.findViewById(R.id.cancel).performClick(); // select all
		assertEquals("2", text(main.findViewById(R.id.list_header), R.id.count));
		// One DELETE intent is started per checked app, in list order: Notes, then Maps.
		main.findViewById(R.id.bottom_view).performClick();
		assertEquals("android.intent.action.DELETE package:com.example.notes", nextStarted());
		assertEquals("android.intent.action.DELETE package:com.example.maps", nextStarted());
		// In batch mode, Back leaves batch mode instead of asking to close the app.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, vis(R.id.moveToBar));
		assertEquals(View.VISIBLE, vis(R.id.viewPager));
		assertEquals(View.GONE, vis(R.id.cancel));

		// Two readings 150 ms of real time apart, jumping from 0 to 90 on every axis, count as a
		// shake and turn batch mode back on.
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 0, 0, 0 }).build());
		Thread.sleep(150);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 90, 90, 90 }).build());
		assertEquals(View.VISIBLE, vis(R.id.moveToBar));
	}

	@Test
	public void tipsRotateAndCanBeHiddenForThisRunOrForGood() throws Exception {
		start();
		String[] tips = app.getResources().getStringArray(R.array.tips_applist);
		TextView tip = (TextView) main.switcherView.findViewById(R.id.tip2);
		String first = tip.getText().toString();
		// Advancing the looper 5 seconds shows the next tip. The text carries a 5-character "Tip:
		// " prefix, which is removed before looking up its index, and the modulo wraps the last
		// tip around to the first.
		idle(5000);
		assertEquals("Tip: " + tips[(Arrays.asList(tips).indexOf(first.substring(5)) + 1) % tips.length],
				tip.getText().toString());
		main.switcherView.findViewById(R.id.container).performClick();
		// The center button hides the tips on screen only, so the setting stays true; the OK
		// button also turns the setting off.
		press(R.id.alert_bottombar_center); // hide for now
		assertEquals(View.GONE, main.switcherView.getVisibility());
		assertTrue(new AppSettings(app).isShowTip());
		main.switcherView.findViewById(R.id.container).performClick();
		press(R.id.alert_bottombar_ok); // hide for good
		assertFalse(new AppSettings(app).isShowTip());
	}

	@Test
	public void installedAppsAppearAndRemovedOnesLeaveAndAreLogged() throws Exception {
		install("com.example.notes", "Notes", 0, 1000, DAY);
		start();
		install("com.example.maps", "Maps", 0, 5000, DAY);
		// ADDED, for a package installed after the scan, adds its row and lifts the counter to 2.
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps", false);
		assertEquals(2, main.userListAdapter.getCount());
		assertEquals("2", text(main.findViewById(R.id.user_counter), R.id.count));
		// A removal with EXTRA_REPLACING still takes Maps off the list but writes no log entry, so
		// after both removals the list is empty and log_table holds only Notes.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps", true); // an update: not logged
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", false);
		assertEquals(0, main.userListAdapter.getCount());
		Cursor log = DeepUninstallerApp.getInstance().getDbHelper().getReadableDatabase()
				.rawQuery("select name from log_table", null);
		assertEquals(1, log.getCount());
		log.moveToFirst();
		assertEquals("Notes", log.getString(0));
		log.close();
	}

	@Test
	public void removingASystemAppLowersTheSystemCount() throws Exception {
		install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, 3000, DAY);
		install("com.vendor.radio", "Radio", ApplicationInfo.FLAG_SYSTEM, 3000, DAY);
		start();
		// A removal broadcast works on the system list too, dropping Radio and lowering the system
		// counter to 1.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.vendor.radio", false);
		assertEquals(1, main.appListAdapter.getCount());
		assertEquals("1", text(main.findViewById(R.id.system_counter), R.id.count));
	}

	@Test
	public void returningRescansSizesDatesAndDropsGoneApps() throws Exception {
		twoUserApps();
		start();
		// Between scans, Maps is uninstalled and Notes' apk is rewritten at 7000 bytes with a
		// 9-day time; the path is the same one install created.
		shadowOf(app.getPackageManager()).deletePackage("com.example.maps");
		java.io.File apk = new java.io.File(tmp.getRoot(), "com.example.notes.apk");
		java.nio.file.Files.write(apk.toPath(), new byte[7000]);
		apk.setLastModified(9 * DAY);
		listOf(main.userListAdapter).performItemClick(null, 0, 0); // Notes
		choose(0); // move to SD: without root its details screen, then a rescan on return
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.example.notes", nextStarted());
		// Pause and resume bring the rescan. waitFor runs the looper until only Notes is left, and
		// its size and install time then match the rewritten apk.
		controller.pause().resume();
		waitFor(() -> main.userListAdapter.getCount() == 1);
		AppItem notes = (AppItem) ((ListItem) main.userListAdapter.getItem(0)).data;
		assertEquals(7000, notes.cacheSize);
		assertEquals(9 * DAY, notes.installTime);
	}

	@Test
	public void launchCounterFeedsTheLaunchCountSort() throws Exception {
		twoUserApps();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The service is created directly. Each round shows one package as the top task and lets 2
		// seconds pass on the looper, so Notes is on top twice and its count under qidong reaches
		// 2.
		Robolectric.buildService(LocalService.class).create();
		for (String top : new String[] { "com.example.notes", "com.example.maps", "com.example.notes" }) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(top, top + ".Main");
			shadowOf(am).setTasks(Arrays.asList(task));
			idle(2000);
		}
		assertEquals(2, app.getSharedPreferences("qidong", 0).getInt("com.example.notes", 0));
		start();
		// start also starts LocalService.
		assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		main.findViewById(R.id.selectall).performClick();
		// Maps, launched once, comes before Notes, launched twice.
		choose(3); // launch count, fewest first
		assertEquals("Maps", userRow(0));
	}

	@Test
	public void backAsksAndOkClosesTheApp() throws Exception {
		start();
		// Back on the main screen opens a confirm dialog, and OK finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(R.id.alert_bottombar_ok);
		assertTrue(main.isFinishing());
	}
}
