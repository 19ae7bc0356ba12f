/*
 * Handles a row click in a list that AlertBuilder.create fills from a caller-supplied adapter: the
 * dialog closes first, then the builder's item listener gets the position.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.AdapterView;

final class AdapterItemClickListener implements AdapterView.OnItemClickListener {
    final AlertBuilder builder;
    private final ThemedDialog dialog;

    AdapterItemClickListener(AlertBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView parent, View contentView,
            int position, long id) {
        this.dialog.dismiss();
        // A checkedItem of -1 lets every row through, and a click on the checked row only closes
        // the dialog.
        if (position != this.builder.checkedItem && this.builder.itemListener != null) {
            this.builder.itemListener.onClick(this.dialog, position);
        }
    }
}
