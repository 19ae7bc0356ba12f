package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class ClearListClickListener implements DialogInterface.OnClickListener {
    final MoveAppActivity moveAppActivity;

    ClearListClickListener(MoveAppActivity moveappactivity)
    {
        super();
        moveAppActivity = moveappactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Disables the hint, so later scans skip their hint step.
        moveAppActivity.settings.setNoMoreAlertNoSd();
    }
}
