/*
 * Handles a tap on a backup row's check frame. It flips the tagged item's selected flag and
 * redraws the check image and status text. It then recounts selections through the activity to
 * choose selection mode and set the header count.
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * When a backup list item is checked/unchecked, toggle the state and the status
 * label.
 */
final class SelectionToggleListener implements View.OnClickListener {

    final BackupListAdapter adapter;

    SelectionToggleListener(BackupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        BackupItem item = (BackupItem) view.getTag();
        item.selected = !item.selected;
        ImageView checkBox = (ImageView) view.findViewById(R.id.check_box);
        if (item.selected) {
            checkBox.setImageResource(R.drawable.check_selected);
        } else {
            checkBox.setImageResource(R.drawable.check_normal);
        }
        TextView statusView = (TextView) view.findViewById(R.id.status);
        statusView.setText(item.selected ? R.string.selected : R.string.not_selected);
        // The count is taken after the flip, so unchecking the last selected item gives 0 and
        // leaves selection mode.
        int count = adapter.activity.countSelected();
        if (count > 0) {
            adapter.activity.enterSelectionMode();
        } else {
            adapter.activity.exitSelectionMode();
        }
        adapter.activity.headerBar.setMessage(count);
    }

}
