/*
 * Handles a click in AlertBuilder's item list: closes the dialog, since dismissOnClick is fixed
 * true, then passes the position to the builder's item listener unless that row was already
 * checked or no listener is set.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.AdapterView;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final AlertBuilder builder;
    private final ThemedDialog dialog;
    private final boolean dismissOnClick;
    
    ChoiceItemClickListener(AlertBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dismissOnClick = true;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView av, View v, int itemIndex,
            long launchId) {
        if (this.dismissOnClick) {
            this.dialog.dismiss();
        }
        if (itemIndex != this.builder.checkedItem && this.builder.itemListener != null) {
            this.builder.itemListener.onClick(this.dialog, (int) itemIndex);
        }
    }
}
