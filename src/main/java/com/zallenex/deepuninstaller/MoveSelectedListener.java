/*
 * Click handler for the move-selected action. The selection is read at click time and, unlike
 * MoveSelectedClickListener, is not checked for emptiness here.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

final class MoveSelectedListener implements View.OnClickListener {
    final MoveAppActivity moveAppActivity;

    MoveSelectedListener(MoveAppActivity moveappactivity)
    {
        super();
        moveAppActivity = moveappactivity;
    }

    public final void onClick(View view)
    {
        // Confirms the whole current selection, with no single label.
        moveAppActivity.confirmMoveApps(null, moveAppActivity.getSelectedApps());
    }
}
