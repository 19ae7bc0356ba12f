/*
 * Server-side binder base. onTransact unpacks codes 1 and 2, calls the subclass's startSharing and
 * stopSharing, and replies in the layout ServiceConnectProxy reads. asInterface returns the local
 * object for in-process callers and wraps other binders in a proxy.
 */
package com.zallenex.deepuninstaller.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The local binder stub
 * */
public abstract class ServiceConnectStub extends Binder implements
		IServiceConnect {
	static final String DESCRIPTOR = "com.zallenex.deepuninstaller.service.ServiceConnect";

	public ServiceConnectStub() {
		// Registering under DESCRIPTOR lets queryLocalInterface find this object for in-process
		// callers.
		attachInterface(this, DESCRIPTOR);
	}

	public static IServiceConnect asInterface(IBinder ibinder) {
		if (ibinder == null)
			return null;
		IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
		if (iinterface != null && (iinterface instanceof IServiceConnect))
			return (IServiceConnect) iinterface;
		else
			return new ServiceConnectProxy(ibinder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
			throws RemoteException {
		switch (i) {
		case 1: {
			// Rejects parcels whose interface token does not match DESCRIPTOR.
			parcel.enforceInterface(DESCRIPTOR);
			int k = startSharing(parcel.readString());
			parcel1.writeNoException();
			parcel1.writeInt(k);
			return true;
		}
		case 2: {
			parcel.enforceInterface(DESCRIPTOR);
			stopSharing();
			parcel1.writeNoException();
			return true;
		}
		// Answers the standard descriptor query with DESCRIPTOR.
		case IBinder.INTERFACE_TRANSACTION: {
			parcel1.writeString(DESCRIPTOR);
			return true;
		}
		}
		return super.onTransact(i, parcel, parcel1, j);

	}

}
