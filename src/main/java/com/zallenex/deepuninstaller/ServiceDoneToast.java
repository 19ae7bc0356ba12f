/*
 * When run, shows the moveapp_service_done string as a long toast using the service's application
 * context.
 */
package com.zallenex.deepuninstaller;

import android.widget.Toast;

final class ServiceDoneToast implements Runnable {
    final MoveService service;

    ServiceDoneToast(MoveService moveservice)
    {
        super();
        service = moveservice;
    }

    public final void run()
    {
        Toast.makeText(service.getApplicationContext(), R.string.moveapp_service_done, Toast.LENGTH_LONG).show();
    }
}
