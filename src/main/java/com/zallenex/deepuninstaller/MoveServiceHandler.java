/*
 * Turns each message whose obj is an Intent with "pkg" and "name" extras into a launch of
 * MoveActivity carrying the same two extras. FLAG_ACTIVITY_NEW_TASK is needed because the start
 * comes from a Service context rather than an Activity.
 */
package com.zallenex.deepuninstaller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MoveServiceHandler extends Handler {
    final MoveService service;

    MoveServiceHandler(MoveService moveservice1)
    {
        super();
        service = moveservice1;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        Intent request = (Intent)message.obj;
        String pkg = request.getStringExtra("pkg");
        String name = request.getStringExtra("name");
        Intent intent = new Intent(service, MoveActivity.class);
        intent.putExtra("pkg", pkg);
        intent.putExtra("name", name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
