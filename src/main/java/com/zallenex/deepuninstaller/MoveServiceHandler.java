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
        // obj must be an Intent carrying pkg and name extras. Anything else makes the cast throw.
        Intent intent1 = (Intent)message.obj;
        String s = intent1.getStringExtra("pkg");
        String s1 = intent1.getStringExtra("name");
        Intent intent = new Intent(service, MoveActivity.class);
        intent.putExtra("pkg", s);
        intent.putExtra("name", s1);
        // FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a service.
        intent.setFlags(0x10000000);
        service.startActivity(intent);
    }
}
