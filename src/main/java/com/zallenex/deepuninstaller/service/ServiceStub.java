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
	public final int startSharing(String s) {
		if (s != null) {
			try {
				service.stopServer();
				String s1;
				if (s.indexOf("/") != -1) {
					s1 = s.substring(1 + s.lastIndexOf("/"));
				} else {
					s1 = s;
				}
				service.server = new FileServeHandler(
						service.getString(R.string.webserver_harmonicplayer),
						s1, s);
				service.server.start();
				return 0;
			} catch (IOException ioexception) {
				return 1;
			}
		}
		service.stopServer();
		return 0;
	}

	@Override
	public final void stopSharing() {

	}
}
