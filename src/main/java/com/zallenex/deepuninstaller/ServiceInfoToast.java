/*
 * When run, shows the moveapp_service_info string as a long toast using the service's application
 * context.
 */
package com.zallenex.deepuninstaller;

import android.widget.Toast;

final class ServiceInfoToast implements Runnable {
    final MoveService service;

    ServiceInfoToast(MoveService moveservice)
    {
        super();
        service = moveservice;
    }

    public final void run()
    {
        Toast.makeText(service.getApplicationContext(), R.string.moveapp_service_info, Toast.LENGTH_LONG).show();
    }
}
