/*
 * Click handler that collects the checked items from the controller's adapter and asks for move
 * confirmation, or shows a hint when nothing is checked.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;

final class MoveSelectedClickListener implements View.OnClickListener {
    final AppListController controller;

    MoveSelectedClickListener(final AppListController controller2) {
        controller = controller2;
    }

    public final void onClick(final View view) {
        // With no adapter set yet, the click does nothing.
        if (controller.adapter != null) {
            final ArrayList checked = controller.adapter.getCheckedItems();
            if (checked.size() > 0) {
                controller.activity.confirmMove(null, checked);
            } else {
                controller.activity.showToast(R.string.need_select_tip);
            }
        }
    }
}
