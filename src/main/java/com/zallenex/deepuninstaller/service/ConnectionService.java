/*
 * Android service that hands out a binder whose startSharing call replaces the single
 * FileServeHandler kept in server. stopServer stops and clears that handler, and onDestroy calls
 * it so no HTTP server outlives the service.
 */
package com.zallenex.deepuninstaller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zallenex.deepuninstaller.R;

public class ConnectionService extends Service {
	private ServiceConnectStub binder = null;

	FileServeHandler server;

	public ConnectionService() {
		// One binder per service instance, so every bound client works on the same server field.
		binder = new ServiceStub(this);
	}

	final void stopServer() {
		if (server != null) {
			server.stop();
		}
		server = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		stopServer();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
