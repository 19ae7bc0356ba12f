/*
 * When run, shows the moveapp_service_error string as a long toast using the service's application
 * context.
 */
package com.zallenex.deepuninstaller;

import android.widget.Toast;

final class ServiceErrorToast implements Runnable {
    final MoveService service;

    ServiceErrorToast(MoveService moveservice)
    {
        super();
        service = moveservice;
    }

    public final void run()
    {
        Toast.makeText(service.getApplicationContext(), R.string.moveapp_service_error, Toast.LENGTH_LONG).show();
    }
}
