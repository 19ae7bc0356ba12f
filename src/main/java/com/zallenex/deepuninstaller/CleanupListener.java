/*
 * Dialog button handler that starts CleanActivity from the main activity, which is kept here only
 * to serve as the Context for the Intent and the launch.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.content.Intent;

final class CleanupListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;

    CleanupListener(DeepUninstallerActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button index opens the clean-up screen.
        this.activity.startActivity(new Intent(this.activity, CleanActivity.class));
    }
}
