/*
 * Drives ZeroSend's hotspot startup by re-posting messages to the activity's handler once a
 * second. Message 2 waits until mobile data is off or more than 6 s have passed since startTime,
 * then starts the hotspot. Message 1 waits for the access point to report state 13 before sharing
 * the source path. Each message repeats until its condition holds.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;
import com.zallenex.deepuninstaller.service.HotspotManager;

final class ZeroSendHandler extends Handler {
    final ZeroSendActivity activity;

    ZeroSendHandler(ZeroSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default: {
                break;
            }
            case 1: {
                // A new HotspotManager is built on each poll to read the current access-point
                // state.
                HotspotManager hotspotManager = new HotspotManager(this.activity.wifiManager);
                if (hotspotManager.getWifiApState() == 13) {
                    this.activity.statusView.setText(R.string.zerosend_msg);
                    // A result of 0 shows the share info; any other value shows the hotspot status
                    // text, and polling stops in both cases.
                    int result = activity.connectionManager.sharePath(this.activity.source);
                    if (result == 0) {
                        ZeroSendActivity.showShareInfo(this.activity);
                        break;
                    }
                    this.activity.statusView
                            .setText(R.string.zerosend_wifi_hotspot_status);
                    break;
                }
                this.activity.handler.sendEmptyMessageDelayed(1, 1000);
                break;
            }
            case 2: {
                boolean mobileConnected = HotspotManager.isMobileDataConnected(activity);
                long now = System.currentTimeMillis();
                // now - startTime is in milliseconds, so 6000 allows six one-second polls of
                // mobile data before the hotspot is started anyway.
                if (!mobileConnected || now - this.activity.startTime > 6000) {
                    this.activity.startHotspot();
                    break;
                }
                this.activity.handler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    }
}
