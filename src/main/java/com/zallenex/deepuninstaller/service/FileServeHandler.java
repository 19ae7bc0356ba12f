/*
 * NanoHTTPD server on port 9988 that shares one file. serve routes an empty path, "/" or
 * "/"+uriPath to serveFile, which handles a single Range header and If-None-Match. Every other
 * path gets an HTML page linking to uriPath. Responses are built by createStreamResponse and
 * createTextResponse, which both add Accept-Ranges. The owner calls start to listen and stop to
 * end.
 */
package com.zallenex.deepuninstaller.service;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

/**
 * This class make the local http server to serve files.
 */
public final class FileServeHandler extends NanoHTTPD {
	/**
	 * Hashmap for mime types
	 */
	private static final Map MIME_TYPES = new MimeTypes();

	/**
	 * Used only in the HTML page's title and text, never in file responses.
	 */
	private String appName;
	/**
	 * Filesystem path read for every download; its extension after the last dot picks the MIME
	 * type.
	 */
	private String filePath;
	/**
	 * Path clients request to download the file; it is also sent as the attachment filename in
	 * Content-disposition.
	 */
	private String uriPath;

	/**
	 * 
	 * @param appName
	 *            显示给用户的名字
	 * @param uriPath
	 *            URI地址,传给用户的
	 * @param filePath
	 *            实际要分享文件的路径
	 */
	public FileServeHandler(String appName, String uriPath, String filePath) {
		// The port is fixed; ServiceStub stops the previous server before creating the next one.
		super(9988);
		this.appName = appName;
		this.filePath = filePath;
		this.uriPath = uriPath;

	}

	/**
	 * Creates a stream response.
	 * 
	 * @param status
	 *            The status code.
	 * @param mimeType
	 *            The MIME type for this response.
	 * @param stream
	 *            The stream to stream from.
	 * @return The stream response.
	 */
	private static Response createStreamResponse(Status status,
			String mimeType, InputStream stream) throws IOException {
		// The body length comes from stream.available(), so for a RangeFileInputStream it is the
		// range length rather than the file size.
		Response newFixedLengthResponse = newFixedLengthResponse(status, mimeType,
				stream, stream.available());
		newFixedLengthResponse.addHeader("Accept-Ranges", "bytes");
		return newFixedLengthResponse;
	}

	/**
	 * Creates a text response.
	 * 
	 * @param status
	 *            The status code.
	 * @param mimeType
	 *            The MIME type for this response.
	 * @param content
	 *            The response text.
	 * @return The response.
	 */
	private static Response createTextResponse(Status status,
			String mimeType, String content) {
		Response newFixedLengthResponse = newFixedLengthResponse(status, mimeType,
				content);
		newFixedLengthResponse.addHeader("Accept-Ranges", "bytes");
		return newFixedLengthResponse;
	}

	/**
	 * Returns 416, 206, 304 or 200, or 403 if opening or skipping the file throws; each branch
	 * assigns res. The ETag is the hex hash of absolute path, modification time and size, so it
	 * changes when the file is replaced or touched.
	 */
	private Response serveFile(Map headers, File file,
			String uriPath2, String mimeType) {
		Response res = null;
		try {
			// Inclusive byte offsets; end -1 means up to the last byte.
			long start, end;
			// Calculate etag
			String eTag = Integer.toHexString((file.getAbsolutePath()
					+ file.lastModified() + "" + file.length()).hashCode());
			// Falls back to the file's own name for the attachment filename when no URI path is
			// given.
			String tempUriPath = uriPath2;
			if (tempUriPath == null) {
				tempUriPath = file.getName();
			}
			// Parse the requested byte range
			String range = (String) headers.get("range");
			// Header keys are looked up in lowercase. "bytes=100-199" gives start 100, end 199;
			// "bytes=100-" fails to parse the end, giving start 100, end -1.
			if (range != null && range.startsWith("bytes=")) {
				range = range.substring("bytes=".length());
				int minus = range.indexOf('-');
				// minus > 0 needs a start number, so "bytes=-500" becomes start 0, end -1. Since
				// range is still set, it is then answered as 206 for the whole file.
				if (minus > 0) {
					try {
						start = Long.parseLong(range.substring(0, minus));
						try {
							end = Long.parseLong(range.substring(minus + 1));
						} catch (NumberFormatException ignored) {
							end = -1;
						}
					} catch (NumberFormatException ignored) {
						start = 0;
						end = -1;
					}
				} else {
					start = 0;
					end = -1;
				}
			} else {
				start = 0;
				end = -1;
			}
			long fileLen = file.length();

			// Change return code and add Content-Range header when skipping is
			// requested
			if (range != null && (start >= 0)) {
				// A start at or past the end gets 416 with the total size, e.g. start 1000 on a
				// 1000-byte file gives "bytes 0-0/1000".
				if (start >= fileLen) {
					res = createTextResponse(Status.RANGE_NOT_SATISFIABLE,
							"text/plain", "");
					res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
					res.addHeader("ETag", eTag);
				} else {
					// An open or too-large end is clamped to the last byte: on a 1000-byte file
					// "bytes=200-" becomes 200-999, length 800.
					if (end < 0 || end >= fileLen) {
						end = fileLen - 1;
					}
					long newLen = end - start + 1;
					// With end before start, e.g. 500-100, the length would be -399, so it is
					// clamped to 0.
					if (newLen < 0) {
						newLen = 0;
					}

					final long dataLen = newLen;
					// The stream reports dataLen through available(); skip then moves it to start
					// before the response reads it.
					FileInputStream fis = new RangeFileInputStream(this, file,
							dataLen);
					fis.skip(start);
					res = createStreamResponse(Status.PARTIAL_CONTENT,
							mimeType, fis);
					res.addHeader("Content-Length", "" + dataLen);
					res.addHeader("Content-disposition", "attachment;filename="
							+ tempUriPath);
					res.addHeader("Content-Range", "bytes " + start + "-" + end + "/"
							+ fileLen);
					res.addHeader("ETag", eTag);
				}
			} else {
				// Without a range, a matching If-None-Match gets 304 with an empty body; otherwise
				// the full file is sent with 200.
				if (eTag.equals(headers.get("if-none-match"))) {
					res = createTextResponse(Status.NOT_MODIFIED,
							mimeType, "");
				} else {
					res = createStreamResponse(Status.OK, mimeType,
							new FileInputStream(file));
					res.addHeader("Content-Length", "" + fileLen);
					res.addHeader("Content-disposition", "attachment;filename="
							+ tempUriPath);
					res.addHeader("ETag", eTag);
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// Any IOException, including a missing or unreadable file, becomes 403.
			res = createTextResponse(Status.FORBIDDEN,
					"text/plain", "FORBIDDEN: Reading file failed.");
		}

		return res;
	}

	@Override
	public final Response serve(String uri, Method method,
			Map headers, Map parms, Map files) {
		// With uriPath "a.apk", requests for "", "/" and "/a.apk" all download the file.
		if (TextUtils.isEmpty(uri) || "/".equals(uri)
				|| ("/" + uriPath).equals(uri)) {
			uri = uriPath;
			File file = new File(filePath);
			String uriPath2 = uri;
			String mimeType = null;
			// The extension is lowercased before lookup, so "x/App.APK" looks up "apk". No dot or
			// an unknown extension falls back to application/octet-stream.
			int dot = filePath.lastIndexOf('.');
			if (dot >= 0) {
				mimeType = (String) MIME_TYPES.get(filePath
						.substring(dot + 1).toLowerCase(Locale.ENGLISH));
			}
			if (mimeType == null) {
				mimeType = "application/octet-stream";
			}
			Response res = serveFile(headers, file, uriPath2, mimeType);

			if (res == null) {
				res = createTextResponse(Status.NOT_FOUND,
						"text/plain", "Error 404, file not found.");
			}
			return res;
		} else {
			// Any other path gets an HTML page with a download link and the current time in
			// milliseconds, followed by a hidden div describing the request.
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");

			sb.append("<head><title>" + appName + "</title></head>");
			sb.append("<body>");
			sb.append("欢迎使用");
			sb.append(appName);
			sb.append("<br/>下载");
			sb.append(appName);
			sb.append(": <a href='" + uriPath + "'>");
			sb.append(uriPath);
			sb.append("</a>");
			sb.append("</br>");
			sb.append(System.currentTimeMillis());
			// Request data is escaped before it is echoed into the page
			sb.append("<div style='visibility:hidden;'>");
			sb.append("<h1>Response</h1>");
			sb.append("<p><blockquote><b>URI -</b> ")
					.append(TextUtils.htmlEncode(String.valueOf(uri)))
					.append("<br />");
			sb.append("<b>Method -</b> ")
					.append(TextUtils.htmlEncode(String.valueOf(method)))
					.append("</blockquote></p>");
			sb.append("<h3>Headers</h3><p><blockquote>")
					.append(TextUtils.htmlEncode(String.valueOf(headers)))
					.append("</blockquote></p>");
			sb.append("<h3>Parms</h3><p><blockquote>")
					.append(TextUtils.htmlEncode(String.valueOf(parms)))
					.append("</blockquote></p>");
			sb.append("<h3>Files</h3><p><blockquote>")
					.append(TextUtils.htmlEncode(String.valueOf(files)))
					.append("</blockquote></p>");
			sb.append("</div>");
			sb.append("</body>");
			sb.append("</html>");

			return newFixedLengthResponse(sb.toString());
		}
	}
}
