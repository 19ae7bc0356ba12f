/*
 * On a button press, opens a progress dialog with the hint and restoring texts, then starts a new
 * thread that runs MoveToSystemTask for the held app.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class MoveToSystemListener implements DialogInterface.OnClickListener {
    private final AppItem app;
    final DeepUninstallerActivity activity;

    MoveToSystemListener(DeepUninstallerActivity activity2, AppItem app2) {
        this.activity = activity2;
        this.app = app2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeepUninstallerActivity.openProgressDialog(activity, activity.getString(R.string.hint), activity.getString(R.string.restoring_force_stop));
        // The task reaches the activity through this listener's activity field, which is why the
        // listener itself is passed in.
        new Thread(new MoveToSystemTask(this, this.app)).start();
    }
}
