/*
 * A Binder holding the LocalService it was created for, exposed through the service field.
 */
package com.zallenex.deepuninstaller;

import android.os.Binder;

public final class LocalBinder extends Binder {

    public LocalBinder(final LocalService service) {
        this.service = service;
    }

    final LocalService service;
}
