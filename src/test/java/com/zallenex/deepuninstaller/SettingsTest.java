/*
 * Tests the settings screen and the update check against a real HTTP server on a free local port,
 * created before each test and stopped after it. The server answers any path ending in .apk with a
 * four-byte body and every other path with versionInfo, both with the current status. Tests switch
 * the answers by assigning these volatile fields, which the server thread reads. useServer points
 * the update.url system property at the server. open() goes through the main screen's settings
 * button, so results flow back to main. Update checks finish in the background, so their toasts,
 * dialogs and markers are awaited with waitFor.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen as opened from the main screen, and the update check from there and at the
 * start, against version info that a server on this machine gives.
 */
public class SettingsTest extends MainTestBase {
	private HttpServer server;
	/**
	 * Written by the test and read on the server's thread, hence volatile. The default reports
	 * versionCode 1, which these tests treat as not newer than the app, so a check finds no
	 * update.
	 */
	private volatile String versionInfo = "{\"versionCode\":1}";
	/**
	 * HTTP status sent with every response, so a failing server can be faked without touching the
	 * body.
	 */
	private volatile int status = 200;
	private SettingsActivity settings;
	/**
	 * Kept so the settings result can be handed back to main together with the intent that started
	 * settings.
	 */
	private ShadowActivity.IntentForResult opened;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port; url() reads the real port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The apk body is exactly four bytes, the length pressUpdateAndDownload waits for on
			// disk.
			byte[] body = exchange.getRequestURI().getPath().endsWith(".apk") ? new byte[] { 'P', 'K', 3, 4 }
					: versionInfo.getBytes(StandardCharsets.UTF_8);
			// The declared length equals the body length, so the client reads the whole body.
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// One test sets offer.text, so it is cleared here to keep it out of later tests.
		System.clearProperty("offer.text");
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private void useServer(boolean newer) {
		// Every call points the app at this test's server. With newer false, versionInfo is left
		// untouched, so an earlier assignment stays in effect.
		System.setProperty("update.url", url("/update.json"));
		if (newer) {
			versionInfo = "{\"versionCode\":2,\"versionName\":\"2.0\",\"description\":\"Faster scans\",\"url\":\""
					+ url("/app-2.apk") + "\"}";
		}
	}

	/** Opens settings as the main screen's settings button does. */
	private void open() throws Exception {
		if (main == null) {
			start();
		}
		main.findViewById(R.id.menu_settings).performClick();
		opened = shadowOf(main).getNextStartedActivityForResult();
		// Main's settings button must use request code 100; the result handed back later is
		// matched against it.
		assertEquals(100, opened.requestCode);
		settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
	}

	private void tap(int rowId) {
		settings.findViewById(rowId).performClick();
		// Idling the main looper runs whatever the click posted, such as a preference write or a
		// toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean checked(int rowId) {
		return ((CheckBox) settings.findViewById(rowId).findViewById(R.id.setting_check_box)).isChecked();
	}

	private static String text(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	private void toastSays(int stringId) throws Exception {
		// Polls because the toast appears only after the background check has returned.
		waitFor(() -> app.getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
	}

	private File downloaded() {
		return new File(Environment.getExternalStorageDirectory(), "download/app-2.apk");
	}

	/** "Update" in the update dialog: the apk arrives in the download folder. */
	void pressUpdateAndDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		downloaded().delete();
		press(R.id.alert_bottombar_ok);
		// Polls at most 300 times at 10 ms, about three seconds, until the file holds the four
		// bytes the server sends.
		for (int i = 0; i < 300 && downloaded().length() != 4; i++) {
			Thread.sleep(10);
		}
		assertEquals(4, downloaded().length());
	}

	@Test
	public void checkRowsToggleAreKeptAndReadByTheApp() throws Exception {
		open();
		AppSettings prefs = new AppSettings(app);
		// These four rows start checked, and each tap must flip its own box.
		for (int id : new int[] { R.id.item1, R.id.item2, R.id.item4, R.id.item5 }) {
			assertTrue(checked(id));
			tap(id);
			assertFalse(checked(id));
		}
		// The preferences are read through a fresh AppSettings, so the taps were stored and not
		// only drawn.
		assertFalse(prefs.isCheckClear() || prefs.isShakeDetectorOn() || prefs.isCheckMove() || prefs.isShowTip());
		// With all four rows off, the app-wide enabled flag is false and a shake leaves main's
		// preferences not ready.
		assertFalse(DeepUninstallerApp.getInstance().enabled);
		main.onShake();
		assertFalse(main.preferences.isReady());

		// The silent-uninstall row starts unchecked. Without root, a tap changes neither the box
		// nor the preference; only after root(true) does a tap turn it on.
		tap(R.id.item3);
		assertFalse(prefs.isSilentUninstall());
		tap(R.id.item3); // refused without root
		assertFalse(checked(R.id.item3) || prefs.isSilentUninstall());
		root(true);
		tap(R.id.item3);
		assertTrue(prefs.isSilentUninstall());

		// Reopening builds a new settings screen, which must show the stored states.
		open();
		assertTrue(checked(R.id.item3));
		assertFalse(checked(R.id.item1) || checked(R.id.item2) || checked(R.id.item4) || checked(R.id.item5));
		tap(R.id.item2);
		// With item2 back on, a shake makes main's preferences ready again.
		main.onShake();
		assertTrue(main.preferences.isReady());
	}

	@Test
	public void actionRowsShortcutShareFeedbackRateAboutAndBack() throws Exception {
		// The stored download link must appear in the text the share row sends.
		new AppSettings(app).setDownloadLink("http://example.com/du.apk");
		open();
		tap(R.id.item6);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The shortcut goes out as a broadcast, so the last broadcast sent is the one checked.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(DeepUninstallerActivity.class.getName(),
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		assertEquals(app.getString(R.string.shortcut_completed), ShadowToast.getTextOfLatestToast());

		tap(R.id.item9);
		// The share row starts a chooser, and the ACTION_SEND intent is carried in its
		// EXTRA_INTENT.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://example.com/du.apk"));
		tap(R.id.item8);
		assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
		tap(R.id.item11);
		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(app).getNextStartedActivity().getDataString());
		tap(R.id.item12);
		assertEquals(app.getString(R.string.about_us_info, app.getString(R.string.app_name_lable)),
				text(R.id.alert_message));

		// Back finishes settings. Its result is then handed to main by hand, and main must stay
		// open.
		settings.findViewById(R.id.settings_back).performClick();
		assertTrue(settings.isFinishing());
		shadowOf(main).receiveResult(opened.intent, shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		assertFalse(main.isFinishing());
	}

	@Test
	public void reloadClearsTheCacheAndRestartsTheMainScreen() throws Exception {
		// Puts one entry into the task manager's cache, so the reload can be seen to empty it.
		DeepUninstallerApp.getInstance().getTaskManager().save("One", app.getDrawable(R.drawable.ic_launcher),
				"com.example.one");
		open();
		// tag_money is hidden before the reload and visible once main has been restarted.
		assertEquals(View.GONE, main.findViewById(R.id.tag_money).getVisibility());
		tap(R.id.item7);
		assertEquals(app.getString(R.string.reload_app_tip), ShadowToast.getTextOfLatestToast());
		// The reload finishes settings after a delay, so the test polls for it.
		waitFor(settings::isFinishing);
		assertFalse(DeepUninstallerApp.getInstance().getTaskManager().hasEntries());
		shadowOf(main).receiveResult(opened.intent, shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		// With this result main finishes itself and starts a fresh DeepUninstallerActivity.
		assertTrue(main.isFinishing());
		assertEquals(DeepUninstallerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		start();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tag_money).getVisibility());
	}

	@Test
	public void updateCheckFromSettings() throws Exception {
		open();
		useServer(false);
		tap(R.id.item10);
		assertEquals(app.getString(R.string.networking_update_info), ShadowToast.getTextOfLatestToast());
		// versionCode 1 is not newer, so the check ends with the latest-version toast and leaves
		// the update dot hidden.
		toastSays(R.string.update_latest);
		View dot = settings.findViewById(R.id.item10).findViewById(R.id.update_dot);
		assertEquals(View.GONE, dot.getVisibility());

		useServer(true);
		tap(R.id.item10);
		// The dot appears once a newer version is found. The dialog then shows its versionName in
		// the title and its description as the message.
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals("New version 2.0", text(R.id.topbar_title));
		assertEquals("Faster scans", text(R.id.alert_message));
		press(R.id.alert_bottombar_cancel);
		// Cancelling stores the time of the prompt under lastatime, which the once-a-week rule at
		// start reads.
		assertTrue(System.currentTimeMillis() - new AppSettings(app).getLong("lastatime") < 60000);

		// A tap on the row prompts again right away, even though lastatime is recent.
		tap(R.id.item10);
		waitFor(() -> dialog().isShowing());
		pressUpdateAndDownload();
	}

	@Test
	public void failedChecksToast() throws Exception {
		open();
		useServer(false);
		// A 404 and a body that is not version JSON both end in the same error toast.
		status = 404;
		tap(R.id.item10);
		toastSays(R.string.update_error);
		status = 200;
		versionInfo = "no version here";
		tap(R.id.item10);
		toastSays(R.string.update_error);
	}

	@Test
	public void updateCheckAtStart() throws Exception {
		useServer(true);
		start();
		// A start that finds a newer version shows both update tags and saves the apk's url as the
		// download link.
		waitFor(() -> main.findViewById(R.id.tagUpdate).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tools_tag_update).getVisibility());
		// the first run shows the notice, once, and no update dialog
		assertEquals(app.getString(R.string.notice_dialog_title), text(R.id.topbar_title));
		assertEquals(url("/app-2.apk"), new AppSettings(app).getDownloadLink());

		// Clearing the recorded dialogs makes dialog() see only what this start shows.
		ShadowDialog.reset();
		start();
		waitFor(() -> dialog() != null);
		assertEquals("New version 2.0", text(R.id.topbar_title));
		press(R.id.alert_bottombar_cancel);

		// asked at most once a week
		ShadowDialog.reset();
		// With tagUpdate cleared and lastatime recent, the start still shows the tag but opens no
		// dialog.
		new AppSettings(app).putBoolean2("tagUpdate", false);
		start();
		waitFor(() -> main.findViewById(R.id.tagUpdate).getVisibility() == View.VISIBLE);
		// Idles longer so that a late dialog would still be caught.
		idle(100);
		assertEquals(null, dialog());

		// Eight days ago is past the weekly limit, so the dialog comes back.
		new AppSettings(app).putLong2("lastatime", System.currentTimeMillis() - 8 * 86400000L);
		start();
		waitFor(() -> dialog() != null);
		pressUpdateAndDownload();

		// up to date: the tags go, and the offer banner stays hidden
		versionInfo = "{\"versionCode\":1}";
		// With the server reporting versionCode 1 again, both tags are hidden and no banner
		// appears.
		start();
		waitFor(() -> main.findViewById(R.id.tagUpdate).getVisibility() == View.GONE);
		assertEquals(View.GONE, main.findViewById(R.id.tools_tag_update).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.banner_layout).getVisibility());
	}

	/** Starts the app and waits until its update check has reported. */
	private void startAndCheck() throws Exception {
		start();
		// Polls until no live thread is named update-check, then idles so the result it posted to
		// the main thread has run.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("update-check")));
		idle(0);
	}

	@Test
	public void offerBannerOnAFirstRunThatIsUpToDate() throws Exception {
		useServer(false);
		startAndCheck();
		// An up-to-date first run without offer.text shows no banner.
		assertEquals(View.GONE, main.findViewById(R.id.banner_layout).getVisibility());

		System.setProperty("offer.text", "Try the partner app");
		// With offer.text set, an up-to-date start shows the banner instead of the notice dialog.
		startAndCheck();
		assertEquals(View.VISIBLE, main.findViewById(R.id.banner_layout).getVisibility());
		assertEquals("Try the partner app", ((TextView) main.findViewById(R.id.banner_text)).getText().toString());
		assertEquals(null, dialog());
		// The banner button hides the banner, records bindShowed in the qidong preferences and
		// then opens the notice.
		main.findViewById(R.id.banner_button).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.banner_layout).getVisibility());
		assertTrue(app.getSharedPreferences("qidong", 0).getBoolean("bindShowed", false));
		assertEquals(app.getString(R.string.notice_dialog_title), text(R.id.topbar_title));
		assertEquals("Deleting system apps can make the phone unstable. Back them up first.", text(R.id.alert_message));

		ShadowDialog.reset();
		// Once bindShowed is stored, neither the banner nor the notice comes back.
		startAndCheck();
		assertEquals(View.GONE, main.findViewById(R.id.banner_layout).getVisibility());
		assertEquals(null, dialog());
	}
}
