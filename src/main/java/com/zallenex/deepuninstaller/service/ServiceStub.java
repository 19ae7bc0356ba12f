/*
 * Binder implementation running inside ConnectionService; each startSharing call replaces the
 * service's file server.
 */
package com.zallenex.deepuninstaller.service;

import java.io.IOException;

import com.zallenex.deepuninstaller.R;

final class ServiceStub extends ServiceConnectStub {
	final ConnectionService service;

	ServiceStub(ConnectionService connectionService) {
		super();
		service = connectionService;
	}

	@Override
	public final int startSharing(String path) {
		if (path != null) {
			try {
				service.stopServer();
				String fileName;
				// The text after the last slash becomes the download path, e.g. "/sdcard/a.apk" is
				// served at "/a.apk".
				if (path.indexOf("/") != -1) {
					fileName = path.substring(1 + path.lastIndexOf("/"));
				} else {
					fileName = path;
				}
				service.server = new FileServeHandler(
						service.getString(R.string.webserver_harmonicplayer),
						fileName, path);
				service.server.start();
				return 0;
			} catch (IOException ioexception) {
				// start failed; server still holds the unstarted handler.
				return 1;
			}
		}
		// A null path only stops sharing and reports 0.
		service.stopServer();
		return 0;
	}

	@Override
	public final void stopSharing() {

	}
}
