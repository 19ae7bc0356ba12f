/*
 * Records in settings that the no-SD notice should not appear again. AppScanTask checks
 * isNoMoreAlertNoSd before calling showNoticeDialog.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class NoMoreAlertListener implements DialogInterface.OnClickListener {
    final MoveAppActivity moveAppActivity;

    NoMoreAlertListener(MoveAppActivity moveappactivity)
    {
        super();
        moveAppActivity = moveappactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        moveAppActivity.settings.setNoMoreAlertNoSd();
    }
}
