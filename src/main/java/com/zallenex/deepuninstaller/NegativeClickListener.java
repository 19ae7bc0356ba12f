/*
 * Closes the dialog, then calls the builder's negative listener with -2,
 * DialogInterface.BUTTON_NEGATIVE; the listener is read at click time and skipped when null.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final AlertBuilder builder;
    private final ThemedDialog dialog;

    NegativeClickListener(AlertBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        if (this.builder.negativeListener != null) {
            this.builder.negativeListener.onClick(this.dialog, -2);
        }
    }
}
