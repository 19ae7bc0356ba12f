/*
 * Closes the dialog, since dismissOnClick is fixed true, then calls the builder's positive
 * listener with -1, DialogInterface.BUTTON_POSITIVE, when one is set; the listener is read from
 * the builder when the button is pressed.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final AlertBuilder builder;
    private final boolean dismissOnClick;
    private final ThemedDialog dialog;
    
    PositiveClickListener(AlertBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dismissOnClick = true;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (this.dismissOnClick) {
            this.dialog.dismiss();
        }
        if (this.builder.positiveListener != null) {
            this.builder.positiveListener.onClick(this.dialog, -1);
        }
    }
}
