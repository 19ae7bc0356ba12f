/*
 * Exercises ApkManagerActivity against files on Robolectric's external storage. Real apk copies of
 * the build's resource archive are scanned, and extra rows are injected by handing ApkInfo
 * messages to an ApkManagerHandler. The scan runs on a thread named FileScanner.apk, so
 * waitForScan joins that thread and idles the main looper before the list is read. list() forces a
 * measure and layout at 480 by 2000 pixels so that rows exist as child views. After each test the
 * activity is paused, stopped and destroyed, so static state does not carry over.
 */
package com.zallenex.deepuninstaller.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallenex.deepuninstaller.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the APK manager as a user does. The apk files are copies of this build's aapt output
 * (package com.zallenex.deepuninstaller, versionCode 1, label "Deep Uninstaller").
 */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerActivityTest {

  private File root;
  private ActivityController<ApkManagerActivity> controller;
  private ApkManagerActivity activity;

  @Before
  public void mountStorage() {
    // Storage is mounted before every test, and a test can unmount it again before starting the
    // activity.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    root = Environment.getExternalStorageDirectory();
    root.mkdirs();
  }

  /** onDestroy clears the static DeepUninstallerActivity.isApkManagerOpen for later tests. */
  @After
  public void finishActivity() {
    if (controller != null) {
      // Steps through pause and stop before destroy, in lifecycle order.
      controller.pause().stop().destroy();
    }
  }

  /** Copies the build's resources.ap_ (found through Robolectric's test_config) as an apk. */
  private File putApk(String name) throws Exception {
    Properties config = new Properties();
    // Robolectric's test_config names the resource apk under android_resource_apk. Copying that
    // file gives the scan a parseable archive.
    config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
    File file = new File(root, name);
    // Creates parent folders such as Download/sub, so nested names work.
    file.getParentFile().mkdirs();
    // Files.copy fails if the target already exists, so each name can be used once per test.
    Files.copy(Paths.get(config.getProperty("android_resource_apk")), file.toPath());
    return file;
  }

  private static void waitForScan() throws Exception {
    // Joins each scanner thread for up to 20 seconds. When no scanner thread is alive, only the
    // idle below runs.
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t.getName().equals("FileScanner.apk")) {
        t.join(20000);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private ApkManagerActivity startAndScan() throws Exception {
    controller = Robolectric.buildActivity(ApkManagerActivity.class).setup();
    activity = controller.get();
    waitForScan();
    return activity;
  }

  private ListView list() {
    ListView listView = (ListView) activity.findViewById(R.id.listPackages);
    // Without a measure and layout the ListView has no child views; 2000 pixels is tall enough for
    // every row these tests add.
    listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    listView.layout(0, 0, 480, 2000);
    return listView;
  }

  private String rowText(int position, int id) {
    // Positions index laid-out children, which line up with adapter rows only while the list sits
    // at its top.
    return ((TextView) list().getChildAt(position).findViewById(id)).getText().toString();
  }

  private String header() {
    return ((TextView) activity.findViewById(R.id.count)).getText().toString();
  }

  private boolean visible(int id) {
    return activity.findViewById(id).getVisibility() == View.VISIBLE;
  }

  /** The shown dialog's item list (menu or sort entries). */
  private static ListView dialogList() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The item list is the first child of alert_content_layout, both for the row menu and for the
    // sort choices.
    return (ListView) ((ViewGroup) dialog.findViewById(R.id.alert_content_layout)).getChildAt(0);
  }

  private static void clickDialogItem(int index) {
    // No row view is passed; the click reaches the list's item listener with the position and an
    // id of 0.
    dialogList().performItemClick(null, index, 0);
  }

  /** Hands a parsed archive to the handler the way the scanner does. */
  private ApkItem addParsed(String pkg, String label, int versionCode, long size, long modified) {
    ApkInfo info = new ApkInfo(null);
    info.packageName = pkg;
    info.label = label;
    info.versionName = "1";
    info.versionCode = versionCode;
    // The path is built from the label, but no file is written there.
    info.path = new File(root, label + ".apk").getPath();
    info.size = size;
    info.lastModified = modified;
    Message msg = Message.obtain();
    // The code the scanner uses for a parsed archive. Because handleMessage is called directly,
    // the row is added before this method goes on.
    msg.what = 1717503;
    msg.obj = info;
    new ApkManagerHandler(activity).handleMessage(msg);
    // Finds the new row by the identity of its ApkInfo, and fails with the label when the handler
    // added no row.
    for (int i = 0; i < activity.adapter.getCount(); i++) {
      if (activity.adapter.getFilteredItem(i).info == info) {
        return activity.adapter.getFilteredItem(i);
      }
    }
    throw new AssertionError(label);
  }

  @Test
  public void scanListsApkFilesWithLabelVersionSizeAndState() throws Exception {
    putApk("one.apk");
    putApk("Download/sub/two.apk");
    // A non-apk file, which the scan must skip.
    Files.write(new File(root, "notes.txt").toPath(), new byte[] {1});
    startAndScan();

    // Both the top-level apk and the nested one are found.
    assertEquals(2, list().getCount());
    assertEquals("Deep Uninstaller 1.0", rowText(0, R.id.apk_name));
    assertTrue(rowText(0, R.id.apk_size).startsWith("Size: "));
    // The app under test is installed with versionCode 1, the same as the archive.
    assertEquals("Same as installed", rowText(0, R.id.apk_state));
    assertNotNull(((ImageView) list().getChildAt(0).findViewById(R.id.apk_image)).getDrawable());
    assertEquals("Found 2 apk files",
        ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
    // content_layout is hidden once the scan has found files.
    assertFalse(visible(R.id.content_layout));
    assertEquals("Scan finished: 2 apk files", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withoutStorageNothingIsScanned() throws Exception {
    // Unmounting before start makes the activity ask for the SD card and scan nothing, even though
    // an apk exists.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    putApk("one.apk");
    startAndScan();

    assertEquals("Please mount the SD card", ShadowToast.getTextOfLatestToast());
    assertEquals(0, list().getCount());
  }

  @Test
  public void stateComparesWithInstalledVersion() throws Exception {
    PackageInfo installed = new PackageInfo();
    installed.packageName = "org.example.game";
    installed.versionCode = 5;
    installed.applicationInfo = new ApplicationInfo();
    installed.applicationInfo.packageName = installed.packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    startAndScan();

    // Installed version 5 is the reference, so versions 6, 5 and 4 and an absent package give four
    // different statuses.
    ApkItem newer = addParsed("org.example.game", "A", 6, 1, 1);
    ApkItem same = addParsed("org.example.game", "B", 5, 1, 1);
    ApkItem older = addParsed("org.example.game", "C", 4, 1, 1);
    ApkItem absent = addParsed("org.example.none", "D", 1, 1, 1);
    assertEquals("Newer than installed", newer.status);
    // Newer is 0, not installed 1, same 2 and older 3; the status sort orders rows by these codes.
    assertEquals(0, newer.statusCode);
    assertEquals("Same as installed", same.status);
    assertEquals(2, same.statusCode);
    assertEquals("Older than installed", older.status);
    assertEquals(3, older.statusCode);
    assertEquals("Not installed", absent.status);
    assertEquals(1, absent.statusCode);
    assertFalse(absent.installed);
  }

  @Test
  public void searchBoxFiltersRows() throws Exception {
    startAndScan();
    addParsed("a", "Camera", 1, 1, 1);
    addParsed("b", "Maps", 1, 1, 1);
    addParsed("c", "Calculator", 1, 1, 1);
    // getChildCount counts laid-out rows, so this also checks that the view was refreshed.
    assertEquals(3, list().getChildCount());

    ListView listView = (ListView) activity.findViewById(R.id.listPackages);
    ((TextView) activity.findViewById(R.id.search_box)).setText(" ca");
    // The notification already carries the filtered count, before any new layout pass.
    assertEquals(2, listView.getCount());
    // " ca" keeps Camera and Calculator and drops Maps. The filter therefore ignores the leading
    // space and letter case.
    assertEquals(2, list().getChildCount());
    assertEquals("Camera", rowText(0, R.id.apk_name));
    assertEquals("Calculator", rowText(1, R.id.apk_name));

    ((TextView) activity.findViewById(R.id.search_box)).setText("");
    // An empty query shows every row again.
    assertEquals(3, list().getChildCount());
  }

  @Test
  public void sortDialogAppliesEachOrderAndStoresIt() throws Exception {
    startAndScan();
    addParsed("org.example.none", "beta", 1, 30, 300); // not installed: status 1
    addParsed(RuntimeEnvironment.getApplication().getPackageName(), "Zed", 9, 40, 200); // 0
    addParsed("org.example.none", "alpha", 1, 20, 100); // 1
    // Rows of expected are indexed by the sort type that is clicked.
    String[][] expected = {
        {"Zed", "alpha", "beta"}, // 0 status; equal statuses keep the last (size) order
        {"Zed", "alpha", "beta"}, // 1 name, case-sensitive
        {"alpha", "Zed", "beta"}, // 2 date modified
        {"alpha", "beta", "Zed"}, // 3 size
    };
    // Status (0) is the default and so preselected: a tap on it would only close the dialog.
    for (int type : new int[] {1, 2, 3, 0}) {
      // Each pass opens the sort dialog and taps one type; the order ends with 0 so that status is
      // no longer the preselected entry.
      activity.findViewById(R.id.sort_button).performClick();
      clickDialogItem(type);
      for (int i = 0; i < 3; i++) {
        assertEquals(expected[type][i], activity.adapter.getFilteredItem(i).info.label);
      }
      // The chosen type is stored as the int "type" in the default shared preferences.
      assertEquals(type,
          PreferenceManager.getDefaultSharedPreferences(activity).getInt("type", -1));
    }
  }

  @Test
  public void selectRowsSelectAllAndCancel() throws Exception {
    putApk("one.apk");
    putApk("two.apk");
    startAndScan();
    // left_frame, the batch action, is shown only while some row is selected.
    assertFalse(visible(R.id.left_frame));

    list().getChildAt(0).findViewById(R.id.checkLayout).performClick();
    // The header shows how many rows are selected.
    assertEquals("1", header());
    assertEquals("Selected", rowText(0, R.id.apk_mark));
    assertTrue(visible(R.id.left_frame));
    assertTrue(visible(R.id.cancel_button));
    assertFalse(visible(R.id.search_box));
    assertFalse(visible(R.id.sort_button));

    // The first press selects every row. The second clears them all and leaves selection mode.
    activity.findViewById(R.id.select_button).performClick();
    assertEquals("2", header());
    activity.findViewById(R.id.select_button).performClick();
    assertEquals("0", header());
    assertFalse(visible(R.id.left_frame));

    list().getChildAt(1).findViewById(R.id.checkLayout).performClick();
    // Cancel clears the selection and brings back the search box in place of the cancel button.
    activity.findViewById(R.id.cancel_button).performClick();
    assertFalse(activity.adapter.getFilteredItem(1).selected);
    assertEquals("Select", rowText(1, R.id.apk_mark));
    assertTrue(visible(R.id.search_box));
    assertFalse(visible(R.id.cancel_button));
    assertEquals("0", header());
    // after a select-all then cancel, select-all selects again
    activity.findViewById(R.id.select_button).performClick();
    activity.findViewById(R.id.cancel_button).performClick();
    activity.findViewById(R.id.select_button).performClick();
    assertEquals("2", header());
  }

  @Test
  public void shakeTogglesSelectionMode() throws Exception {
    SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(sensors).addSensor(accelerometer);
    startAndScan();

    // Two readings about 120 ms apart, jumping by 100 on x, count as a shake. The shake enters
    // selection mode and vibrates for 50 ms.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(accelerometer).setValues(new float[] {0, 0, 0}).build());
    Thread.sleep(120);
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(accelerometer).setValues(new float[] {100, 0, 0}).build());
    assertTrue(visible(R.id.left_frame));
    assertEquals(50, shadowOf((android.os.Vibrator) activity.getSystemService(
        Context.VIBRATOR_SERVICE)).getMilliseconds());
  }

  @Test
  public void itemMenuInstallsAndSearchesTheWeb() throws Exception {
    File apk = putApk("one.apk");
    startAndScan();

    // A row tap opens a menu with install, delete and web search, in that order.
    list().performItemClick(list().getChildAt(0), 0, 0);
    ListView menu = dialogList();
    assertEquals("Install Deep Uninstaller", menu.getAdapter().getItem(0).toString());
    assertEquals("Delete the file", menu.getAdapter().getItem(1).toString());
    assertEquals("Search the web for Deep Uninstaller", menu.getAdapter().getItem(2).toString());
    clickDialogItem(0);
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    // Install is ACTION_VIEW on the file's Uri with the package-archive MIME type.
    assertEquals(Uri.fromFile(apk), install.getData());
    assertEquals("application/vnd.android.package-archive", install.getType());

    list().performItemClick(list().getChildAt(0), 0, 0);
    clickDialogItem(2);
    Intent search = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, search.getAction());
    // The web search carries the label in the word query parameter.
    assertEquals("Deep Uninstaller", search.getData().getQueryParameter("word"));
  }

  @Test
  public void itemMenuDeletesTheFileAndRow() throws Exception {
    putApk("one.apk");
    putApk("two.apk");
    startAndScan();
    // The first row's path is read before the delete changes the adapter.
    String first = activity.adapter.getFilteredItem(0).info.path;

    list().performItemClick(list().getChildAt(0), 0, 0);
    clickDialogItem(1);
    // Delete removes both the file and its row, and the other file stays.
    assertFalse(new File(first).exists());
    assertEquals(1, list().getCount());
    assertTrue(new File(activity.adapter.getFilteredItem(0).info.path).exists());
  }

  @Test
  public void batchDeleteAsksThenDeletesSelectedFiles() throws Exception {
    putApk("one.apk");
    putApk("two.apk");
    startAndScan();
    list().getChildAt(0).findViewById(R.id.checkLayout).performClick();
    String chosen = activity.adapter.getFilteredItem(0).info.path;
    String kept = activity.adapter.getFilteredItem(1).info.path;

    activity.findViewById(R.id.left_frame).performClick();
    // Cancelling the confirmation deletes nothing.
    ShadowDialog.getLatestDialog().findViewById(R.id.alert_bottombar_cancel).performClick();
    assertTrue(new File(chosen).exists());
    assertEquals(2, list().getCount());

    activity.findViewById(R.id.left_frame).performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals("Delete the selected apk files?",
        ((TextView) confirm.findViewById(R.id.alert_message)).getText().toString());
    confirm.findViewById(R.id.alert_bottombar_ok).performClick();
    assertFalse(new File(chosen).exists());
    assertTrue(new File(kept).exists());
    assertEquals(1, list().getCount());
    // After the batch delete the selection count is back to zero.
    assertEquals("0", header());
  }

  @Test
  public void headerTapScansAgain() throws Exception {
    putApk("one.apk");
    startAndScan();
    assertEquals(1, list().getCount());

    putApk("new/two.apk");
    // Tapping the header bar starts a new scan, which finds the file added since the first one.
    activity.findViewById(R.id.header_bar).performClick();
    waitForScan();
    assertEquals(2, list().getCount());
    assertEquals("Scan finished: 2 apk files", ShadowToast.getTextOfLatestToast());
  }
}
