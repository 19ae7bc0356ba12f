/*
 * ArrayAdapter for the batch backup list that can narrow its rows to apps whose label contains a
 * keyword, compared in upper case. getCount, getItem and getView all go through the same filtered
 * view, so a position the list asks for is a position among matches. Row icons start as the
 * default and come from AppIconLoader, which is paused while the list scrolls and resumed for the
 * visible range when it stops. Selection lives in each AppItem's backupSelected flag.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

final class SearchableAppAdapter extends ArrayAdapter implements AbsListView.OnScrollListener, IconCallback {
    final BatchBackupActivity activity;
    private AppIconLoader imageLoader;
    private View.OnClickListener itemClickListener = new AppCheckClickListener(this);
    /**
     * Held trimmed and upper-cased; an empty string means no filtering.
     */
    private String filter = "";

    public SearchableAppAdapter(final BatchBackupActivity batchbackupactivity, final Context context) {
        super(context, 0);
        activity = batchbackupactivity;
        imageLoader = new AppIconLoader(context);
    }

    private int matchIndex(final AppItem item) {
        // Callers only compare the result with -1, so this decides match or no match, not where.
        return item.label.toUpperCase(Locale.CHINESE).lastIndexOf(filter);
    }

    public final AppItem getFilteredItem(final int position) {
        AppItem item;
        if (!TextUtils.isEmpty(filter)) {
            // Counts matching items and returns the position-th one. For example, items Alpha,
            // Beta, Alphabet with filter ALPHA give Alpha at 0 and Alphabet at 1. Each call
            // rescans the whole list.
            int currentIndex = -1;
            for (int i = 0; i < super.getCount(); i++) {
                item = (AppItem) super.getItem(i);
                if ((item == null) || (matchIndex(item) == -1)) {
                    continue;
                }
                currentIndex++;
                if (currentIndex == position) {
                    return item;
                }
            }
        }
        // Reached with no filter, or when fewer than position + 1 items match; the item then comes
        // from the unfiltered list at that index.
        item = (AppItem) super.getItem(position);
        return item;
    }

    public final void toggleSelectAll() {
        // If any shown item is unselected, every shown item becomes selected; only when all are
        // already selected are they all cleared. For example, 3 of 4 selected leads to all 4
        // selected. Items hidden by the filter are left as they are.
        boolean selectAll = false;
        final int count = getCount();
        for(int position = 0; position < count; position++) {
            final AppItem item = (AppItem)getFilteredItem(position);
            if(!item.backupSelected) {
                selectAll = true;
                break;
            }
        }
        for(int position = 0; position < count; position++) {
            ((AppItem)getFilteredItem(position)).backupSelected = selectAll;
        }
        
        // Redraws the rows, then updates the selection bar and header the same way
        // AppCheckClickListener does.
        notifyDataSetChanged();

        final int selected = activity.countSelected();
        if (selected > 0) {
            activity.showSelectionBar();
        } else {
            activity.hideSelectionBar();
        }
        activity.headerBar.setMessage(selected);
    }

    public final void onIconLoaded(final Drawable icon, final String tag) {
        if (icon != null) {
            // If no row currently carries this tag, for instance because it scrolled away, the
            // icon is simply dropped.
            final View itemView = activity.listView.findViewWithTag(tag);
            if (itemView != null) {
                ((ImageView) itemView.findViewById(R.id.icon)).setImageDrawable(icon);
            }
        }
    }

    public final void setFilter(String keyword) {
        String text = keyword.trim().toUpperCase(Locale.CHINESE);
        // Only a real change triggers a redraw; for example, " qq " and "QQ" both become "QQ".
        if (!filter.equals(text)) {
            filter = text;
            notifyDataSetChanged();
        }
    }

    public final int getCount() {
        int filteredCount;

        // Uses the same test as getFilteredItem, so the count and the positions agree.
        if (!TextUtils.isEmpty(filter)) {
            filteredCount = 0;
            for (int i = 0; i < super.getCount(); i++) {
                AppItem record = (AppItem) super.getItem(i);
                if ((record != null) && (matchIndex(record) != -1)) {
                    filteredCount += 1;
                }
            }
        } else {
            filteredCount = super.getCount();
        }
        return filteredCount;
    }

    public final Object getItem(final int position) {
        return getFilteredItem(position);
    }

    public final View getView(final int position, View view, final ViewGroup parent) {
        final AppItem record = getFilteredItem(position);

        if (view == null) {
            view = View.inflate(getContext(), R.layout.select_list_item, null);
        }

        // The package name tag is what onIconLoaded searches for later.
        view.setTag(record.packageName);

        view.setBackgroundResource((position % 2 == 0) ? R.drawable.item_bg_odd : R.drawable.item_bg_even);

        BackupViewHolder holder = new BackupViewHolder();

        holder.iconView = ((ImageView) view.findViewById(R.id.icon));
        holder.titleView = (TextView) view.findViewById(R.id.app_name);
        holder.detailView = (TextView) view.findViewById(R.id.app_detail);
        holder.statusView = (TextView) view.findViewById(R.id.label_text);

        // Default icon first, so a reused row does not keep the previous app's icon until loading
        // finishes.
        holder.iconView.setImageDrawable(activity.defaultIcon);
        imageLoader.loadIcon(Integer.valueOf(position), record.appInfo, this);

        holder.statusView.setText(record.backupSelected ? R.string.progress_backup_yes : R.string.progress_backup_no);

        final StringBuilder labelBuilder = new StringBuilder(activity.getString(R.string.app_version, record.version)).append(" ");
        labelBuilder.append(activity.getString(R.string.app_cache_size, Formatter.formatFileSize(getContext(), record.cacheSize)));
        holder.detailView.setText(labelBuilder.toString());

        final View selectorView = view.findViewById(R.id.select_view);
        // Tagged with the AppItem itself, which AppCheckClickListener reads back on click.
        selectorView.setTag(record);
        selectorView.setOnClickListener(itemClickListener);

        if (record.backupSelected) {
            ((ImageView) selectorView.findViewById(R.id.select_check_view)).setImageResource(R.drawable.ic_checked);
        } else {
            ((ImageView) selectorView.findViewById(R.id.select_check_view)).setImageResource(R.drawable.ic_unchecked);
        }

        if (!TextUtils.isEmpty(filter)) {
            // Highlights the first occurrence; for example, label "WeChat" with filter "CHAT"
            // starts at 2 and colours characters 2 to 6. If it is not found here, the plain label
            // is shown.
            final int startIndex = record.label.toUpperCase().indexOf(filter);
            if (startIndex == -1) {
                holder.titleView.setText(record.label);
            } else {
                final SpannableStringBuilder highlightBuilder = new SpannableStringBuilder(record.label);
                highlightBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#167EFC")), startIndex, startIndex + filter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.titleView.setText(highlightBuilder);
            }
        } else {
            holder.titleView.setText(record.label);
        }

        return view;
    }

    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {}

    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE: {
                int lastVisible;

                final int firstVisible = activity.listView.getFirstVisiblePosition();
                lastVisible = activity.listView.getLastVisiblePosition();
                // Clamps to the last valid index; for example, 30 items with last visible 30 gives
                // 29.
                if (lastVisible >= getCount()) {
                    lastVisible = getCount() - 1;
                }
                imageLoader.setRange(firstVisible, lastVisible);
                imageLoader.resume();
                break;
            }

            case SCROLL_STATE_TOUCH_SCROLL: {
                imageLoader.pause();
                break;
            }

            case SCROLL_STATE_FLING: {
                imageLoader.pause();

                break;
            }
        }
    }
}
