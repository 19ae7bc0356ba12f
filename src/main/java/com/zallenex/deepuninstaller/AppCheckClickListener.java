/*
 * Toggles the backup selection of one app row when its checkbox area is tapped. It redraws that
 * row's check icon and label in place, then refreshes the activity's selection bar and header
 * count.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AppCheckClickListener implements View.OnClickListener {
    final SearchableAppAdapter adapter;

    AppCheckClickListener(final SearchableAppAdapter searchableappadapter) {
        this.adapter = searchableappadapter;
    }

    public final void onClick(final View view) {
        // The tag is the AppItem that SearchableAppAdapter.getView puts on the selector view, so
        // the flip changes the list's own item.
        final AppItem record = (AppItem) view.getTag();
        record.backupSelected = !record.backupSelected;
        final ImageView checkView = (ImageView) view.findViewById(R.id.select_check_view);
        if (record.backupSelected) {
            checkView.setImageResource(R.drawable.ic_checked);
        } else {
            checkView.setImageResource(R.drawable.ic_unchecked);
        }

        ((TextView) view.findViewById(R.id.label_text)).setText(record.backupSelected ? R.string.progress_backup_yes : R.string.progress_backup_no);

        // The recount runs after the flip, so the bar and header already include this tap; the bar
        // hides once nothing is selected.
        final int checked = adapter.activity.countSelected();
        if (checked > 0) {
            adapter.activity.showSelectionBar();
        } else {
            adapter.activity.hideSelectionBar();
        }
        adapter.activity.headerBar.setMessage(checked);
    }
}
