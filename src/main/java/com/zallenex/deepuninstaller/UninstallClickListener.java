/*
 * Starts uninstalling the checked apps by asking the activity to confirm them, or shows a tip when
 * nothing is checked. It does nothing when no list adapter exists.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;

final class UninstallClickListener implements View.OnClickListener {
    final AppListController controller;

    UninstallClickListener(final AppListController controller2) {
        controller = controller2;
    }

    public final void onClick(final View view) {
        if (controller.adapter != null) {
            final ArrayList checked = controller.adapter.getCheckedItems();
            if (checked.size() > 0) {
                // Only the first checked item decides whether the confirmation treats the batch as
                // system apps.
                boolean isSystemApp = false;
                if(((AppItem)checked.get(0)).systemApp) {
                    isSystemApp = true;
                }
                controller.activity.confirmDelete(checked, isSystemApp);
            } else {
                controller.activity.showToast(R.string.need_select_tip);
            }
        }
    }
}
