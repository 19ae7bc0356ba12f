/*
 * Stand-in for the manager of the missing update / offer SDK (and.ksgo.vavo). The update check
 * is real: it fetches the latest version's info as JSON
 * {"versionCode":..,"versionName":..,"description":..,"url":..} from updateUrl and compares
 * versionCode with the installed one. The offer / bind part is a plain stand-in of the ad
 * service: it offers a bind banner whose text is the setting "offer.text" (system property), none
 * while that is unset, and binding installs nothing.
 */
package and.ksgo.vavo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class OfferManager {
	/** Where the version info is fetched; the system property "update.url" is used instead when set. */
	public static String updateUrl = "http://localhost:8080/update.json";

	private static OfferManager instance;

	private volatile ScanResult result;

	private OfferManager() {
	}

	public static synchronized OfferManager getInstance(Context context) {
		if (instance == null) {
			instance = new OfferManager();
		}
		return instance;
	}

	/**
	 * Fetches the version info on a background thread and reports the result code to callback on
	 * the main thread (codes listed in CheckCallback).
	 */
	public void checkUpdate(Context context, final CheckCallback callback) {
		Context app = context.getApplicationContext();
		final Context ctx = app != null ? app : context;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int code = check(ctx);
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(code);
					}
				});
			}
		}, "update-check").start();
	}

	/** Info from the last check that could be read, or null. */
	public ScanResult getResult() {
		return result;
	}

	/** Whether a bind offer is available: when "offer.text" is set. */
	public boolean hasBindOffer() {
		return getBindInfo() != null;
	}

	/** The bind offer, with "offer.text" as its banner text; null when that is unset. */
	public BindInfo getBindInfo() {
		String text = System.getProperty("offer.text");
		if (text == null || text.length() == 0) {
			return null;
		}
		BindInfo offer = new BindInfo();
		offer.text = text;
		return offer;
	}

	public void bind(Context context, BindInfo bind) {
	}

	private int check(Context context) {
		String body;
		try {
			body = fetch();
		} catch (IOException e) {
			return 2;
		}
		ScanResult info = new ScanResult();
		int latest;
		int installed;
		try {
			JSONObject json = new JSONObject(body);
			latest = json.getInt("versionCode");
			info.versionName = json.optString("versionName");
			info.description = json.optString("description");
			info.url = json.optString("url");
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (JSONException e) {
			return 3;
		} catch (PackageManager.NameNotFoundException e) {
			return 3;
		}
		result = info;
		return latest > installed ? 0 : 1;
	}

	private static String fetch() throws IOException {
		String address = System.getProperty("update.url");
		if (address == null || address.length() == 0) {
			address = updateUrl;
		}
		URLConnection connection = new URL(address).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection instanceof HttpURLConnection) {
				int status = ((HttpURLConnection) connection).getResponseCode();
				if (status < 200 || status >= 300) {
					throw new IOException("HTTP " + status + " from " + address);
				}
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
		} finally {
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}
}
