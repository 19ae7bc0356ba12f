package com.zallenex.deepuninstaller.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

/**
 * Binder connection manager, use it to call the service's methods.
 * 
 */
public final class ConnectionManager {

	/**
	 * 监听Service绑定成功，以回调
	 */
	ConnectListener listener;

	/**
	 * 绑定了的服务Binder代理对象
	 */
	IServiceConnect service;

	private ServiceConnection connection;
	private Boolean bound;
	private Context context;

	public ConnectionManager(Context tempContext) {
		context = tempContext;
		connection = new ConnectionWatcher(this);
		bound = false;
		service = null;
	}

	/**
	 * Share path
	 * 
	 * @param path
	 * @return the service's result, 2 when not connected, 3 on a remote error
	 */
	public final int sharePath(String path) {
		if (service != null) {
			try {
				return service.startSharing(path);
			} catch (RemoteException e) {
				return 3;
			}
		}
		return 2;
	}

	/**
	 * Set custom connect listener.
	 * 
	 * @param l
	 */
	public final void setListener(ConnectListener l) {
		listener = l;
	}

	/**
	 * Bind the service.
	 * 
	 * @return whether operation is success
	 */
	public final boolean bind() {
		if (!bound) {
			Intent intent = new Intent("com.zallenex.deepuninstaller.service.service");
			if (context != null) {
				intent.setPackage(context.getPackageName());
				context.bindService(intent, connection,
						Context.BIND_AUTO_CREATE);
				context.startService(intent);
				bound = true;
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Unbind the service.
	 * 
	 * @return whether operation is success
	 */
	public final boolean unbind() {
		if (bound) {
			if (context != null) {
				context.unbindService(connection);
				service = null;
				bound = false;
				return true;
			}
			return false;
		}
		return true;
	}
}
