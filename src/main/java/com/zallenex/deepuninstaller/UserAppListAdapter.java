/*
 * Backs the user-app list as an ArrayAdapter of ListItem whose data is an AppItem. It filters rows
 * by an upper-cased substring of the label, and binds each row with an icon, a highlighted name, a
 * details line and an uninstall button. getCount, getItem and getView all resolve positions
 * through the same filter, so the list and its clicks agree on which app sits at each row. Icons
 * come from AppIconLoader, which is paused while the list scrolls and resumed for the visible
 * range once it settles. Each loaded icon is matched back to its row through the package name
 * stored as the row's tag.
 */
package com.zallenex.deepuninstaller;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public final class UserAppListAdapter extends ArrayAdapter implements
        OnScrollListener, IconCallback {
    private final LayoutInflater inflater;
    private AppIconLoader imageLoader;
    private ListView listView;
    DeepUninstallerActivity activity;
    /**
     * Kept trimmed and upper-cased by setFilterText; the empty string means no filter, and every
     * filtering method checks for it first.
     */
    private String filterText = "";

    public UserAppListAdapter(DeepUninstallerActivity context,
            ListView listview, ArrayList<ListItem> list) {
        super(context, 0, list);
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new AppIconLoader(context);
        listView = listview;
        activity = context;
    }

    /**
     * Returns the match position in the upper-cased label, or -1; callers only test against -1, so
     * which occurrence is found does not matter here.
     */
    private int getFilterIndex(ListItem item) {
        return ((AppItem)item.data).label.toUpperCase().lastIndexOf(filterText);
    }
    
    /**
     * Walks the full list counting matches until the (position + 1)-th one. Example: filter "NO"
     * over Maps, Notes, Nova skips MAPS, counts NOTES as 1 and NOVA as 2, so position 1 returns
     * Nova. Null items are skipped. If fewer items match, it falls through to the unfiltered item
     * at that position.
     */
    private ListItem getFilteredItem(int position) {
        if (!TextUtils.isEmpty(filterText)) {
            int count = 0;
            for (int i = 0; i < super.getCount(); i++) {
                ListItem item = (ListItem) super.getItem(i);
                if (item == null) {
                    continue;
                }
                if (getFilterIndex(item) != -1) {
                    count++;
                    if (count == position + 1) {
                        return item;
                    }
                }
            }
        }
        return (ListItem) super.getItem(position);
    }

    /**
     * The last position is clamped to the filtered count minus one before the range goes to the
     * loader, and only then is the loader resumed.
     */
    public final void loadVisibleIcons() {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (last >= this.getCount()) {
            last = this.getCount() - 1;
        }
        imageLoader.setRange(first, last);
        imageLoader.resume();
    }

    @Override
    public final void onIconLoaded(Drawable drawable, final String tag) {
        // A null drawable leaves the default icon in place. The row is found by its package-name
        // tag; if it has scrolled away or been rebound to another app, no view matches and the
        // icon is dropped.
        if (drawable != null) {
            View v = listView.findViewWithTag(tag);
            if (v != null) {
                ImageView imageView = (ImageView) v
                        .findViewById(R.id.appentry_image);
                imageView.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading stops during touch scrolling and flings and restarts for the rows on screen when
        // scrolling goes idle; other states change nothing.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                loadVisibleIcons();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                imageLoader.pause();
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                imageLoader.pause();
                break;
            default:
                break;
        }
    }

    /**
     * " notes " becomes "NOTES". The list is redrawn only when the normalised text differs, so
     * retyping the same filter does no work. A null argument throws.
     */
    public final void setFilterText(String text) {
        String newText = text.trim().toUpperCase();
        if (!filterText.equals(newText)) {
            filterText = newText;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        // With a filter, each call makes a full pass over the list, so the cost grows with the
        // number of apps.
        if (!TextUtils.isEmpty(filterText)) {
            int count = 0;
            for (int i = 0; i < super.getCount(); i++) {
                ListItem item = (ListItem) super.getItem(i);
                if (item == null) {
                    continue;
                }
                if (getFilterIndex(item) != -1) {
                    count++;
                }
            }
            return count;
        }
        return super.getCount();
    }
    
    @Override
    public final Object getItem(int position) {
        return getFilteredItem(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, so every field, including the tag that onIconLoaded
        // looks up, is reset on each bind. Backgrounds alternate by filtered position.
        ListItem item = getFilteredItem(position);
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.list_layout, parent, false);
        }

        view.setTag(((AppItem)item.data).packageName);
        // 设置奇偶行背景颜色
        view.setBackgroundResource(position % 2 == 0 ? R.drawable.item_background_holo_light : R.drawable.item_background_holo_dark);

        // A new holder is made on each call and not kept on the view, so the findViewById lookups
        // run for every bind.
        UserAppViewHolder holder = new UserAppViewHolder();
        holder.icon = ((ImageView) view.findViewById(R.id.appentry_image));
        holder.nameView = ((TextView) view.findViewById(R.id.appentry_name));
        holder.nameView.setSelected(true);
        holder.detailView = ((TextView) view.findViewById(R.id.appentry_details));
        holder.detailView.setSelected(true);
        
        // 设置默认图标
        holder.icon.setImageDrawable(activity.icon);
        // 异步加载应用图标
        imageLoader.loadIcon(position, ((AppItem)item.data).appInfo,this);
        // The highlight uses the first occurrence in the label upper-cased with Locale.CHINESE and
        // spans filterText.length() characters. Example: label "Notes", filter "OT" gives index 1,
        // so "ot" is coloured. With no match, the plain label is shown.
        if (!TextUtils.isEmpty(filterText)) {
            int index = ((AppItem)item.data).label.toUpperCase(Locale.CHINESE).indexOf(filterText);
            if (index != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        ((AppItem)item.data).label);
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
                        Color.parseColor("#167EFC"));
                builder.setSpan(highlightSpan, index, index + filterText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(builder);
            } else {
                holder.nameView.setText(((AppItem)item.data).label);
            }
        } else {
            holder.nameView.setText(((AppItem)item.data).label);
        }

        // Version, then the cache size formatted for display, then a kind string chosen by
        // onSdCard (not by systemApp), joined by single spaces.
        StringBuilder sb = new StringBuilder(activity.getString(
                R.string.app_version, ((AppItem)item.data).version));
        sb.append(" ");
        sb.append(activity.getString(R.string.app_size, Formatter
                .formatFileSize(getContext(), ((AppItem)item.data).cacheSize)));
        sb.append(" ");
        if (((AppItem)item.data).onSdCard) {
            sb.append(activity.getString(R.string.system_app));
        } else {
            sb.append(activity.getString(R.string.normal_app));
        }
        holder.detailView.setText(sb.toString());

        View deleteButton = view.findViewById(R.id.appentry_button);
        // The whole ListItem rides on the button as its tag, and UserUninstallClickListener reads
        // it back; a new listener is attached on every bind.
        deleteButton.setTag(item);
        deleteButton.setOnClickListener(new UserUninstallClickListener(this));

        return view;
    }
}
