/*
 * Dialog button handler whose onClick does nothing, leaving any closing of the dialog to the
 * dialog itself.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class NoOpListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;

    NoOpListener(DeepUninstallerActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
