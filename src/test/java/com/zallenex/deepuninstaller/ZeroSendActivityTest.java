/*
 * Runs ZeroSendActivity with an apk path in its source extra and follows its status text as it
 * tries to bring up a Wi-Fi hotspot and share over HTTP on port 9988. Setup turns Wi-Fi on and
 * gives the manager a hotspot configuration. The bindRealServices property makes the activity's
 * bound service run inside the test. Closing must turn Wi-Fi back on, unbind the service and stop
 * the local server, which local() probes. tearDown destroys any activity a test left alive and
 * clears the property.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zallenex.deepuninstaller.service.NetworkUtils;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The zero-send screen: service bound, hotspot attempted, sharing shown, all put back on close. */
@RunWith(RobolectricTestRunner.class)
public class ZeroSendActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private ActivityController<ZeroSendActivity> controller;
	private String apk;

	@Before
	public void setUp() throws Exception {
		// Set before any activity starts, so the activity's bindService reaches the real service.
		System.setProperty("robolectric.bindRealServices", "true");
		// An empty file in a per-test temporary folder is enough as the source.
		apk = tmp.newFile("demo.apk").getPath();
		wifi.setWifiEnabled(true);
		wifi.setWifiApConfiguration(new WifiConfiguration()); // a device always holds one
	}

	@After
	public void tearDown() {
		// Skips activities the test has already destroyed, so none is destroyed twice.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.destroy();
		}
		System.clearProperty("robolectric.bindRealServices");
	}

	private ZeroSendActivity start(String source) {
		Intent intent = new Intent(app, ZeroSendActivity.class).putExtra("name", "Demo")
				.putExtra("source", source);
		controller = Robolectric.buildActivity(ZeroSendActivity.class, intent).setup();
		// Idles so the status set after start-up is on screen.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static String text(ZeroSendActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static HttpURLConnection local() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:9988/").openConnection();
		// Connection: close stops the probe from reusing a pooled connection, so after close a
		// refused connect shows the server has stopped.
		c.setRequestProperty("Connection", "close");
		return c;
	}

	@Test
	public void hostWithoutHotspotShowsFailedAndCloseRestoresWifi() {
		ZeroSendActivity a = start(apk);
		assertEquals("Share Demo over Wi-Fi", text(a, R.id.source_infostring));
		assertEquals(a.getString(R.string.status_hotspot_failed), text(a, R.id.status));
		// Wi-Fi is off after the failed attempt, and closing must turn it back on.
		assertFalse(wifi.isWifiEnabled());

		a.findViewById(R.id.btn_close).performClick();
		assertTrue(a.isFinishing());
		controller.destroy();
		assertTrue(wifi.isWifiEnabled());
		// One service connection has been unbound by the time the activity is destroyed.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void mobileDataOnWaitsForItToGoOffThenTriesHotspot() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDataState(TelephonyManager.DATA_CONNECTED);
		ZeroSendActivity a = start(apk);
		assertEquals(a.getString(R.string.status_waitforclose), text(a, R.id.status));
		// While mobile data is connected the status still says waiting after a second. Once data
		// disconnects, the next second brings the hotspot attempt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(a.getString(R.string.status_waitforclose), text(a, R.id.status));
		shadowOf(tm).setDataState(TelephonyManager.DATA_DISCONNECTED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(a.getString(R.string.status_hotspot_failed), text(a, R.id.status));
	}

	@Test
	public void closeWhileWaitingForMobileDataTurnsNothingOffLater() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDataState(TelephonyManager.DATA_CONNECTED);
		start(apk);
		controller.destroy();
		shadowOf(tm).setDataState(TelephonyManager.DATA_DISCONNECTED);
		// Seven seconds is well past the wait. Wi-Fi staying on shows the destroyed activity left
		// no pending step that turns it off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void noSourceFinishes() {
		// Without a source extra the activity finishes straight away.
		assertTrue(start(null).isFinishing());
	}

	/** Public, so that HotspotManager's reflective call reaches the override. */
	public static class HotspotUp extends WifiManager {
		public HotspotUp(WifiManager real) {
			// Reuses the real manager's mService field, so this subclass talks to the same
			// service; only the AP state is overridden.
			super(RuntimeEnvironment.getApplication(), ReflectionHelpers.getField(real, "mService"),
					Looper.getMainLooper());
		}

		@Override
		public int getWifiApState() {
			return 13;
		}
	}

	@Test
	public void hotspotUpShowsAddressAndQrCodeAndCloseStopsSharing() throws Exception {
		ZeroSendActivity a = start(apk);
		// A device's hotspot comes up (state 13): message 1 starts sharing
		a.wifiManager = new HotspotUp(wifi);
		a.handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // no restart of the hotspot
		// The outcome depends on whether this machine has a usable address, so both branches are
		// checked.
		String ip = NetworkUtils.getLocalIp();
		if (ip == null) {
			assertEquals(a.getString(R.string.status_no_address), text(a, R.id.status));
		} else {
			assertEquals(a.getString(R.string.zerosend_msg), text(a, R.id.status));
			assertFalse(java.net.InetAddress.getByName(ip).isLoopbackAddress());
			assertTrue(ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
			assertEquals(Build.MODEL, text(a, R.id.device_name));
			assertEquals(ip + ":9988", text(a, R.id.share_address));
			assertEquals(View.GONE, a.findViewById(R.id.share_progress).getVisibility());
			assertEquals(View.VISIBLE, a.findViewById(R.id.share_info).getVisibility());
			Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
			int w = qr.getWidth(), h = qr.getHeight();
			int[] px = new int[w * h];
			qr.getPixels(px, 0, w, 0, 0, w, h);
			// Transparent pixels (0) become white, so the decoder sees dark modules on a light
			// background.
			for (int i = 0; i < px.length; i++) {
				px[i] = px[i] == 0 ? Color.WHITE : px[i]; // on the view's white background
			}
			assertEquals("http://" + ip + ":9988", new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
		}
		// In either branch, the server on the share port answers 200.
		assertEquals(200, local().getResponseCode());

		a.findViewById(R.id.btn_close).performClick();
		controller.destroy();
		// After close and destroy, a connect must be refused; any response at all fails the test.
		try {
			local().getResponseCode();
			fail("sharing not stopped");
		} catch (ConnectException expected) {
		}
	}
}
