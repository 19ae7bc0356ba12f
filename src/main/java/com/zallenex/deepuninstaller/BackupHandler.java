/*
 * Turns worker messages into updates of the BackupActivity's busy dialog. Message 0 closes the
 * dialog and toasts any text, 1 sets the dialog's message, 2 advances its progress by one, and 3
 * closes it and builds an error alert from the text.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

final class BackupHandler extends Handler {
    final BackupActivity activity;

    BackupHandler(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Every branch checks busyDialog first, so a message that arrives while it is null
            // skips the dialog step.
            if (this.activity.busyDialog != null) {
                this.activity.busyDialog.dismiss();
            }
            if (msg.obj != null) {
                this.activity.showToast((String) msg.obj);
            }
        } else if (msg.what == 1) {
            if (this.activity.busyDialog != null) {
                this.activity.busyDialog.setMessage((String) msg.obj);
            }
        } else if (msg.what == 2) {
            if (this.activity.busyDialog != null) {
                this.activity.busyDialog.incrementProgress(1);
            }
        } else if (msg.what == 3) {
            if (this.activity.busyDialog != null) {
                this.activity.busyDialog.dismiss();
            }
            AlertBuilder builder = new AlertBuilder(this.activity);
            builder.setTitle(R.string.error_occurred);
            builder.setMessage((String) msg.obj);
            builder.setPositiveButton(R.string.ok, null);
            builder.create();
        }
    }
}
