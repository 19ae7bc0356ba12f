/*
 * Toggles the tapped row by passing its position to the controller's current adapter. This relies
 * on an adapter being set, which holds while rows are shown because hide() detaches it.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final AppListController controller;

    ListItemClickListener(final AppListController controller2) {
        controller = controller2;
    }

    public final void onItemClick(final AdapterView adapterview, final View view, final int i, final long l) {
        controller.adapter.toggleItem(i);
    }
}
