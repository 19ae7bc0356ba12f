/*
 * Client-side IServiceConnect that writes each call into a Parcel and sends it through the remote
 * binder. ServiceConnectStub.asInterface returns it when the binder is not local.
 */
package com.zallenex.deepuninstaller.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The local binder proxy
 * */
final class ServiceConnectProxy implements IServiceConnect {

	private IBinder remote;

	ServiceConnectProxy(IBinder ibinder) {
		remote = ibinder;
	}

	public final int startSharing(String appPath) throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			// The token and code 1 must match what onTransact's case 1 checks and reads;
			// readException then rethrows any exception the stub reported.
			parcel.writeInterfaceToken(ServiceConnectStub.DESCRIPTOR);
			parcel.writeString(appPath);
			remote.transact(1, parcel, parcel1, 0);
			parcel1.readException();
			int ret = parcel1.readInt();
			return ret;
		} finally {
			// Both parcels return to the pool even when transact throws.
			parcel1.recycle();
			parcel.recycle();
		}
	}

	public final void stopSharing() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel parcel1 = Parcel.obtain();
		try {
			parcel.writeInterfaceToken(ServiceConnectStub.DESCRIPTOR);
			remote.transact(2, parcel, parcel1, 0);
			parcel1.readException();
		} finally {
			parcel1.recycle();
			parcel.recycle();
		}
	}

	public final IBinder asBinder() {
		return remote;
	}
}
