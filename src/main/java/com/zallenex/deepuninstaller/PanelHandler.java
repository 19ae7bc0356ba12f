/*
 * Runs on the Looper of the thread that creates it. For message code 0 only, it asks the activity
 * to update its tag visibility; other codes are dropped.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

final class PanelHandler extends Handler {
    final ToolsPageController panel;

    PanelHandler(ToolsPageController panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0)
            panel.activity.updateTagVisibility();
    }
}
