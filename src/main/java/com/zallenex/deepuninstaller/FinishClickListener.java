/*
 * Closes MoveActivity when the dialog button it is attached to is clicked, whatever the button
 * index.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final MoveActivity moveActivity;

    FinishClickListener(MoveActivity moveactivity)
    {
        super();
        moveActivity = moveactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        moveActivity.finish();
    }
}
