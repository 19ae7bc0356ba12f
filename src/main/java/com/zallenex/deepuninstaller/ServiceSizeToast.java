/*
 * When run, shows a long toast built from the moveapp_service_size string. The stored byte count
 * is formatted by Formatter.formatFileSize into a readable unit such as KB or MB, using the
 * service's application context.
 */
package com.zallenex.deepuninstaller;

import android.text.format.Formatter;
import android.widget.Toast;

final class ServiceSizeToast implements Runnable {
    final MoveService service;

    private final long size;

    ServiceSizeToast(MoveService moveservice, long bytes)
    {
        super();
        service = moveservice;
        size = bytes;
    }

    public final void run()
    {
        Toast.makeText(service.getApplicationContext(), service.getString(R.string.moveapp_service_size, new Object[] {
            Formatter.formatFileSize(service.getApplicationContext(), size)
        }), Toast.LENGTH_LONG).show();
    }
}
