/*
 * Binder interface whose two calls travel as transaction codes 1 and 2 between ServiceConnectProxy
 * and ServiceConnectStub.
 */
package com.zallenex.deepuninstaller.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceConnect extends IInterface {

	public int startSharing(String path) throws RemoteException;

	public void stopSharing() throws RemoteException;
}
