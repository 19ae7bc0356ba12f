/*
 * Stand-in for the downloader of the missing update / offer SDK (and.ksgo.vavo.appff).
 * Downloads url into dir on a background thread, naming the file after the url's last path
 * segment.
 */
package and.ksgo.vavo.appff;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Downloader {
	private static Downloader instance;

	private Downloader() {
	}

	public static synchronized Downloader getInstance(Context context) {
		if (instance == null) {
			instance = new Downloader();
		}
		return instance;
	}

	/** Only url and dir are used; the other arguments are ignored. */
	public void download(Context context, int ignored1, int ignored2, int ignored3, final String url,
			String ignored4, String packageName, final File dir, int ignored5, Object ignored6) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					save(url, dir);
				} catch (IOException e) {
					Log.w("Downloader", "download of " + url + " failed", e);
				}
			}
		}, "apk-download").start();
	}

	private static File save(String address, File dir) throws IOException {
		String name = Uri.parse(address).getLastPathSegment();
		if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
			name = "download";
		}
		name = name.replace('/', '_');
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File target = new File(dir, name);
		URLConnection connection = new URL(address).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			if (connection instanceof HttpURLConnection) {
				int status = ((HttpURLConnection) connection).getResponseCode();
				if (status < 200 || status >= 300) {
					throw new IOException("HTTP " + status + " from " + address);
				}
			}
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				target.delete();
				throw e;
			}
		} finally {
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
		return target;
	}
}
