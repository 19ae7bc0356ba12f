/*
 * Runs on the thread whose looper it was created on and maps message codes to activity updates, so
 * other threads can drive the progress dialog and screen changes. Codes 0 and 3 close
 * currentDialog and show a toast, 1 sets its message, 2 and 6 advance it by 1 and 5, 4 refreshes
 * tag visibility, 5 shows the update dialog with a ScanResult, 201 reveals the main screen and 202
 * shows the bind banner.
 */
package com.zallenex.deepuninstaller;

import and.ksgo.vavo.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MainHandler extends Handler {
    final DeepUninstallerActivity activity;
    
    MainHandler(DeepUninstallerActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            // currentDialog may be null, so every code that touches it checks first.
            if (this.activity.currentDialog != null) {
                this.activity.currentDialog.dismiss();
            }

            // Code 0 shows a toast only when obj holds a String; a null obj just closes the
            // dialog.
            if (msg.obj != null) {
                this.activity.showToast((String) msg.obj);
            }
        } else if (msg.what == 1) {
            if (this.activity.currentDialog != null) {
                this.activity.currentDialog.setMessage((String) msg.obj);
            }
        } else if (msg.what == 2) {
            if (this.activity.currentDialog != null) {
                this.activity.currentDialog.incrementProgress(1);
            }
        } else if (msg.what == 3) {
            if (this.activity.currentDialog != null) {
                this.activity.currentDialog.dismiss();
            }

            this.activity.showToast(R.string.install_failed);
        } else if (msg.what == 4) {
            this.activity.updateTagVisibility();
        } else if (msg.what == 5) {
            DeepUninstallerActivity.showUpdateDialog(this.activity, (ScanResult) msg.obj);
        } else if (msg.what == 6) {
            if (this.activity.currentDialog != null) {
                this.activity.currentDialog.incrementProgress(5);
            }
        } else if (msg.what == 201) {
            // The main screen replaces the start view only while q_bindFrameMore is not visible;
            // otherwise this message has no effect.
            if (this.activity.findViewById(R.id.q_bindFrameMore).
                    getVisibility() != View.VISIBLE) {
                this.activity.getWindow().
                    setBackgroundDrawableResource(R.color.bg);
                this.activity.findViewById(R.id.main_screen).setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.start_main).setVisibility(View.GONE);
            }
        } else if (msg.what == 202) {
            DeepUninstallerActivity.showBindBanner(this.activity);
        }
    }
}
