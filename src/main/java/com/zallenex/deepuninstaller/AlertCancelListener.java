/*
 * Turns a dialog cancel into a call on the builder's negative listener with -2, the value of
 * DialogInterface.BUTTON_NEGATIVE, so the caller sees cancel and the negative button the same way.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnCancelListener {
    final AlertBuilder builder;

    AlertCancelListener(AlertBuilder builder) {
        this.builder = builder;
    }

    public final void onCancel(DialogInterface dialog) {
        if (this.builder.negativeListener != null) {
            this.builder.negativeListener.onClick(dialog, -2);
        }
    }
}
