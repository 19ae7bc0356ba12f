/*
 * Turns numeric message codes into updates of MoveAppActivity's loadingDialog, toasts and app
 * list. Each dialog call is guarded because loadingDialog may be null.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;

final class MoveAppHandler extends Handler {
    final MoveAppActivity moveAppActivity;

    MoveAppHandler(MoveAppActivity moveappactivity)
    {
        super();
        moveAppActivity = moveappactivity;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what) {
        // Code 0 ends a batch: it closes the dialog and shows obj as a toast only when obj is
        // non-null, so a null obj closes the dialog silently.
        case 0:
            if (moveAppActivity.loadingDialog != null) {
                moveAppActivity.loadingDialog.dismiss();
            }
            if (message.obj != null) {
                moveAppActivity.showToast((String)message.obj);
            }
            break;
        // Code 1 replaces the dialog's message with the String carried in obj.
        case 1:
            if (moveAppActivity.loadingDialog != null) {
                moveAppActivity.loadingDialog.setMessage((String)message.obj);
            }
            break;
        // Codes 2 and 6 advance the progress bar by 1 and 5 steps respectively.
        case 2:
            if (moveAppActivity.loadingDialog != null) {
                moveAppActivity.loadingDialog.incrementProgress(1);
            }
            break;
        // Code 3 closes the dialog and always shows the fixed done toast, with no payload needed.
        case 3:
            if (moveAppActivity.loadingDialog != null) {
                moveAppActivity.loadingDialog.dismiss();
            }
            moveAppActivity.showToast(R.string.moveapp_service_done);
            break;
        case 6:
            if (moveAppActivity.loadingDialog != null) {
                moveAppActivity.loadingDialog.incrementProgress(5);
            }
            break;
        // Code 100 rescans the installed apps after the move loop.
        case 100: 
            moveAppActivity.loadApps();
            break;
        default:
            break;
        }
    }
}
