/*
 * Supplies the row views for the backup list, one per BackupItem in the adapter. Each row shows
 * the item's icon, label, version and size, plus a check frame whose clicks go to a
 * SelectionToggleListener, which reads the item back from the frame's tag and flips the same
 * selected flag this adapter draws from.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class BackupListAdapter extends ArrayAdapter {

    final BackupActivity activity;

    public BackupListAdapter(BackupActivity activity, Context context) {
        // The resource id is 0 because getView inflates its own layout instead of using
        // ArrayAdapter's default row.
        super(context, 0);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Get the item and view.
        BackupItem item = (BackupItem) getItem(position);
        View view = convertView;
        if (view == null) {
            // If there is no recycled view, inflate a new
            // view from the XML definition.
            view = android.view.View.inflate(getContext(), R.layout.backup_item, null);
        }
        // The row is tagged with the package name, while the check frame below carries the item
        // itself.
        view.setTag(item.packageName);

        // Set the list items alternate background color
        view.setBackgroundResource(position % 2 == 0 ? R.drawable.list_selector_background : R.drawable.list_selector_background1);

        // Set the icon and label.
        BackupViewHolder holder = new BackupViewHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.icon);
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.detailView = (TextView) view.findViewById(R.id.detail);
        holder.statusView = (TextView) view.findViewById(R.id.status);
        holder.iconView.setImageDrawable(item.icon);
        holder.titleView.setText(item.label);
        holder.statusView.setText(item.selected ? R.string.selected : R.string.not_selected);
        // Joins the version text and the size text with one space; the size comes from cacheSize,
        // which holds the backup file's length.
        StringBuilder sb = new StringBuilder(activity.getString(R.string.apk_version, item.version)).append(" ").append(
                activity.getString(R.string.apk_size, Formatter.formatFileSize(getContext(), item.cacheSize)));
        holder.detailView.setText(sb.toString());

        View checkButton = view.findViewById(R.id.right_frame);
        // The toggle listener finds its item only through this tag, so it is set on every bind,
        // recycled rows included, or a click would flip the item shown there before.
        checkButton.setTag(item);
        checkButton.setOnClickListener(selectionListener);
        ImageView checkBox = (ImageView) checkButton.findViewById(R.id.check_box);
        // Both states are set explicitly because a recycled row may still show the other image.
        if (item.selected) {
            checkBox.setImageResource(R.drawable.check_selected);
        } else {
            checkBox.setImageResource(R.drawable.check_normal);
        }

        return view;
    }

    private View.OnClickListener selectionListener = new SelectionToggleListener(
            this);
    private View.OnClickListener restoreClickListener = new RestoreClickListener(
            this);
}
