/*
 * Closes the progress dialog, then calls the builder's cancel listener with -2,
 * DialogInterface.BUTTON_NEGATIVE; the listener is read at click time and skipped when null.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class ProgressCancelListener implements View.OnClickListener {
    final ProgressBuilder builder;
    private final ProgressDialog dialog;

    ProgressCancelListener(ProgressBuilder builder, ProgressDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        if (this.builder.cancelListener != null) {
            this.builder.cancelListener.onClick(this.dialog, -2);
        }
    }
}
