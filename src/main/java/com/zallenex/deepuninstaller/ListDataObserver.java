/*
 * Keeps the AppListController header in step with the list. Each adapter change recounts the
 * selected items and writes the number into the title; invalidation adds nothing beyond the
 * default.
 */
package com.zallenex.deepuninstaller;

import android.database.DataSetObserver;

final class ListDataObserver extends DataSetObserver {
    final AppListController controller;

    ListDataObserver(final AppListController controller2) {
        controller = controller2;
    }

    public final void onChanged() {
        super.onChanged();
        controller.updateTitle(controller.countSelected());
    }

    public final void onInvalidated() {
        super.onInvalidated();
    }
}
