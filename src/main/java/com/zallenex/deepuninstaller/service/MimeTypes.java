package com.zallenex.deepuninstaller.service;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;

/**
 * File extension (lower case) to MIME type: NanoHTTPD's table plus the apk type.
 */
final class MimeTypes extends HashMap<String, String> {
	MimeTypes() {
		super(NanoHTTPD.mimeTypes());
		put("apk", "application/vnd.android.package-archive");
	}
}
