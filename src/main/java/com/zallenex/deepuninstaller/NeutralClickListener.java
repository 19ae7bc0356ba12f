/*
 * Handles the middle button, which after AlertBuilder.create may carry a lone positive or negative
 * button: closes the dialog, then calls the neutral listener with -3,
 * DialogInterface.BUTTON_NEUTRAL, if one is set.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
    final AlertBuilder builder;
    private final ThemedDialog dialog;
    private final boolean dismissOnClick;
    
    NeutralClickListener(AlertBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dismissOnClick = true;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (this.dismissOnClick) {
            this.dialog.dismiss();
        }
        if (this.builder.neutralListener != null) {
            this.builder.neutralListener.onClick(this.dialog, -3);
        }
    }
}
