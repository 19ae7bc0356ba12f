/*
 * ServiceConnection for a ConnectionManager: once binding completes, it wraps the binder with
 * ServiceConnectStub.asInterface, stores it in the manager's service field, and then notifies the
 * manager's listener.
 */
package com.zallenex.deepuninstaller.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ConnectionWatcher implements ServiceConnection {
	final ConnectionManager manager;

	ConnectionWatcher(ConnectionManager connectionmanager) {
		manager = connectionmanager;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname,
			IBinder ibinder) {
		manager.service = ServiceConnectStub.asInterface(ibinder);
		// The listener runs only after service is set, so it can call sharePath at once.
		if (manager.service != null && manager.listener != null)
			manager.listener.onConnected();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {

	}

}
