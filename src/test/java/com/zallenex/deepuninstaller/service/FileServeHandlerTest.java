package com.zallenex.deepuninstaller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing through the bound service: the NanoHTTPD server on 127.0.0.1:9988. */
@RunWith(RobolectricTestRunner.class)
public class FileServeHandlerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final IServiceConnect service = ServiceConnectStub
			.asInterface(Robolectric.setupService(ConnectionService.class).onBind(null));

	@After
	public void stop() throws Exception {
		service.startSharing(null);
	}

	static HttpURLConnection get(String path, String header, String value) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:9988" + path).openConnection();
		// Asks the server to close the socket after each reply, so no kept-alive connection is
		// reused between requests.
		c.setRequestProperty("Connection", "close");
		if (header != null) {
			c.setRequestProperty(header, value);
		}
		return c;
	}

	static String body(HttpURLConnection c) throws IOException {
		// HttpURLConnection throws from getInputStream for status 400 and up, so error bodies come
		// from getErrorStream, which may be null; null becomes "".
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		return in == null ? "" : new String(in.readAllBytes(), "UTF-8");
	}

	@Test
	public void servesTheApkWithEtagAndRangesUntilStopped() throws Exception {
		File apk = tmp.newFile("demo.apk");
		Files.write(apk.toPath(), "0123456789".getBytes());
		assertEquals(0, service.startSharing(apk.getPath()));
		// A second start on the same file must also return 0.
		assertEquals(0, service.startSharing(apk.getPath())); // the old server is stopped first

		HttpURLConnection c = get("/", null, null);
		assertEquals(200, c.getResponseCode());
		assertEquals("attachment;filename=demo.apk", c.getHeaderField("Content-disposition"));
		assertEquals("application/vnd.android.package-archive", c.getContentType());
		assertEquals("0123456789", body(c));
		String eTag = c.getHeaderField("ETag");
		assertNotNull(eTag);
		assertEquals(304, get("/demo.apk", "If-None-Match", eTag).getResponseCode());

		// Ranges are inclusive: bytes 2 to 5 of "0123456789" give the four bytes "2345", and the
		// total 10 follows the slash.
		c = get("/demo.apk", "Range", "bytes=2-5");
		assertEquals(206, c.getResponseCode());
		assertEquals("bytes 2-5/10", c.getHeaderField("Content-Range"));
		assertEquals("2345", body(c));
		// Offset 10 is past the last index 9, so the range cannot be met; the reply is 416 with
		// "bytes 0-0/10".
		c = get("/", "Range", "bytes=10-");
		assertEquals(416, c.getResponseCode());
		assertEquals("bytes 0-0/10", c.getHeaderField("Content-Range"));

		// %3Cb%3E decodes to <b>, which the listing page must show escaped.
		c = get("/other?q=%3Cb%3E", null, null);
		assertEquals(200, c.getResponseCode());
		String page = body(c);
		assertTrue(page, page.contains("<a href='demo.apk'>demo.apk</a>"));
		assertTrue(page, page.contains("q=&lt;b&gt;"));
		assertFalse(page, page.contains("q=<b>"));

		assertTrue(apk.delete());
		assertEquals(403, get("/", null, null).getResponseCode());

		assertEquals(0, service.startSharing(null));
		// getResponseCode opens the connection, so a stopped server must cause ConnectException
		// here.
		try {
			get("/", null, null).getResponseCode();
			fail("server still answers");
		} catch (ConnectException expected) {
		}
	}

	@Test
	public void busyPortGivesResultOne() throws Exception {
		File apk = tmp.newFile("demo.apk");
		// Holding port 9988 open makes startSharing fail with 1; try-with-resources frees the port
		// again.
		try (ServerSocket busy = new ServerSocket(9988)) {
			assertEquals(1, service.startSharing(apk.getPath()));
		}
	}
}
