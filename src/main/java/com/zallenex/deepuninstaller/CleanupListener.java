package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class CleanupListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;

    CleanupListener(DeepUninstallerActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button index resets the activity's caches through resetCaches.
        DeepUninstallerActivity.resetCaches(this.activity);
    }
}
