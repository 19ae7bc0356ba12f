/*
 * Handles the welcome screen's messages: what 0 starts DeepUninstallerActivity and finishes the
 * welcome screen so it leaves the back stack. Other codes are ignored.
 */
package com.zallenex.deepuninstaller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {
    final Welcome welcome;

    WelcomeHandler(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            Intent intent = new Intent(welcome,
                    DeepUninstallerActivity.class);
            welcome.startActivity(intent);
            welcome.finish();
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}
