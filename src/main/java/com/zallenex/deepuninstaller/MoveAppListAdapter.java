/*
 * Backs the movable-app list with an ArrayAdapter of ListItem entries wrapping AppItem, adding a
 * case-insensitive substring filter and lazy icon loading. Outside selection mode, a non-empty
 * filterText makes getCount, getItem and getView see only matching items. They do this by
 * rescanning the full list on each call and mapping filtered positions to real ones. Icons come
 * from AppIconLoader, which is paused while the list moves and resumed for the visible range when
 * it stops. Results return through onIconLoaded, which finds the row by its package-name tag.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

final class MoveAppListAdapter extends ArrayAdapter implements AbsListView.OnScrollListener, IconCallback {
    final MoveAppActivity moveAppActivity;

    /**
     * Trimmed, upper-cased query, where empty means no filtering. The constructor sets it to an
     * empty string, so it starts non-null.
     */
    private String filterText;

    private final LayoutInflater inflater;

    private AppIconLoader iconLoader;

    /**
     * When true, filtering is bypassed in getCount and getFilteredItem, though getView still
     * highlights matches.
     */
    private boolean selectionMode;

    public int selectedColor;

    public int normalColor;

    /**
     * Returns where filterText occurs in the upper-cased label, or -1 when it is absent, so any
     * non-negative value counts as a match. This uses default-locale upper-casing with
     * lastIndexOf, while getView highlights using Locale.CHINESE with indexOf.
     */
    private int findFilterIndex(ListItem applistitem)
    {
        int i = ((AppItem)applistitem.data).label.toUpperCase().lastIndexOf(filterText);
        return i;
    }

    public final ListItem getFilteredItem(int i)
    {
        if (!selectionMode && !TextUtils.isEmpty(filterText))
        {
            // Position i counts only the items matching the filter
            int j = -1;
            // j counts matches seen so far. For example, with items A, B and C where only A and C
            // match, i = 1 skips B and returns C. Each call costs one pass over the full list.
            for (int k = 0; k < super.getCount(); k++)
            {
                ListItem applistitem = (ListItem)super.getItem(k);
                if (applistitem != null && findFilterIndex(applistitem) != -1 && ++j == i)
                    return applistitem;
            }
        }
        // With no active filter, or in selection mode, i indexes the full list directly.
        return (ListItem)super.getItem(i);
    }

    @Override
    public final void onIconLoaded(Drawable drawable, String packageName)
    {
        if (drawable != null)
        {
            View obj = moveAppActivity.listView.findViewWithTag(packageName);
            if (obj != null)
                ((ImageView)obj.findViewById(R.id.app_icon)).setImageDrawable(drawable);
        }
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
        switch (scrollState)
        {
        case SCROLL_STATE_IDLE:
        {
            int j = moveAppActivity.listView.getFirstVisiblePosition();
            int k = moveAppActivity.listView.getLastVisiblePosition();
            // The last visible position can exceed the adapter's last index, e.g. 12 with 10
            // items, so it is clamped to getCount() - 1 = 9 before the loader gets the range.
            int last = k >= getCount() ? getCount() - 1 : k;
            iconLoader.setRange(j, last);
            iconLoader.resume();
            break;
        }
        // Touch scrolling and flinging both pause loading, so icons are not fetched while rows
        // move.
        case SCROLL_STATE_TOUCH_SCROLL:
            iconLoader.pause();
            break;
        case SCROLL_STATE_FLING:
            iconLoader.pause();
            break;
        default:
            break;
        }
    }

    public final void setFilterText(String s)
    {
        // Comparison happens after normalising, so adding only outer spaces or changing letter
        // case does not trigger a redraw.
        String text = s.trim().toUpperCase();
        if (!filterText.equals(text)) {
            filterText = text;
            notifyDataSetChanged();
        }
    }

    public final void setSelectionMode(boolean flag)
    {
        // Always redraws, because every row switches between the check area and the info view.
        selectionMode = flag;
        notifyDataSetChanged();
    }

    public final boolean isSelectionMode()
    {
        return selectionMode;
    }

    public final int getCount()
    {
        // Recounts matches over the full list on every call, so the count agrees with the
        // positions getFilteredItem maps.
        if (!selectionMode && !TextUtils.isEmpty(filterText))
        {
            int i = 0;
            for (int j = 0; j < super.getCount(); j++)
            {
                ListItem applistitem = (ListItem)super.getItem(j);
                if (applistitem != null && findFilterIndex(applistitem) != -1)
                    i++;
            }
            return i;
        }
        return super.getCount();
    }

    public final Object getItem(int i)
    {
        return getFilteredItem(i);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ListItem applistitem = getFilteredItem(i);
        if (view == null)
            view = inflater.inflate(R.layout.movable_item, viewgroup, false);
        // This tag is what onIconLoaded searches for to find the row again.
        view.setTag(((AppItem)applistitem.data).packageName);
        // Backgrounds alternate by displayed position: even positions use selector_item_bg and odd
        // ones use selector_item_bg_odd.
        view.setBackgroundResource(i % 2 == 0 ? R.drawable.selector_item_bg : R.drawable.selector_item_bg_odd);
        // A fresh holder is built on each call and not stored on the view, so the view lookups run
        // on every bind.
        AppViewHolder appviewholder = new AppViewHolder(this);
        appviewholder.iconView = (ImageView)view.findViewById(R.id.app_icon);
        appviewholder.nameView = (TextView)view.findViewById(R.id.app_name);
        appviewholder.nameView.setSelected(true);
        appviewholder.sizeView = (TextView)view.findViewById(R.id.app_size);
        appviewholder.sizeView.setSelected(true);
        // The default icon goes in first, so a recycled row does not keep the previous app's icon
        // until the loader delivers.
        appviewholder.iconView.setImageDrawable(moveAppActivity.defaultIcon);
        iconLoader.loadIcon(Integer.valueOf(i), ((AppItem)applistitem.data).appInfo, this);
        if (!TextUtils.isEmpty(filterText))
        {
            // Finds the first match, e.g. filter "AB" in label "Tab" gives "TAB" and j = 1, so
            // characters 1 to 3 are coloured. When there is no match, the plain label is used.
            int j = ((AppItem)applistitem.data).label.toUpperCase(Locale.CHINESE).indexOf(filterText);
            if (j != -1)
            {
                SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(((AppItem)applistitem.data).label);
                // Colours the matched run.
                spannablestringbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#167EFC")), j, j + filterText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                appviewholder.nameView.setText(spannablestringbuilder);
            } else
            {
                appviewholder.nameView.setText(((AppItem)applistitem.data).label);
            }
        } else
        {
            appviewholder.nameView.setText(((AppItem)applistitem.data).label);
        }
        // The second line joins version, formatted cache size, and app_system or app_normal chosen
        // by onSdCard, separated by spaces.
        StringBuilder stringbuilder = new StringBuilder(moveAppActivity.getString(R.string.app_version, new Object[] {
            ((AppItem)applistitem.data).version
        }));
        stringbuilder.append(" ");
        stringbuilder.append(moveAppActivity.getString(R.string.app_cache_size, new Object[] {
            Formatter.formatFileSize(getContext(), ((AppItem)applistitem.data).cacheSize)
        }));
        stringbuilder.append(" ");
        if (((AppItem)applistitem.data).onSdCard)
            stringbuilder.append(moveAppActivity.getString(R.string.app_system));
        else
            stringbuilder.append(moveAppActivity.getString(R.string.app_normal));
        appviewholder.sizeView.setText(stringbuilder.toString());
        if (selectionMode)
        {
            view.findViewById(R.id.app_check).setVisibility(View.VISIBLE);
            view.findViewById(R.id.app_info).setVisibility(View.GONE);
            ((ImageView)view.findViewById(R.id.app_check_box)).setImageResource(applistitem.selected ? R.drawable.check_on : R.drawable.check_off);
            ((TextView)view.findViewById(R.id.app_check_text)).setText(applistitem.selected ? R.string.tagged : R.string.untagged);
            appviewholder.nameView.setTextColor(applistitem.selected ? selectedColor : normalColor);
        } else
        {
            appviewholder.nameView.setTextColor(normalColor);
            view.findViewById(R.id.app_check).setVisibility(View.GONE);
            view.findViewById(R.id.app_info).setVisibility(View.VISIBLE);
            View infoView = view.findViewById(R.id.app_info);
            // The info view carries the ListItem as its tag, which AppItemClickListener reads on
            // click. A new listener is attached on each bind.
            infoView.setTag(applistitem);
            infoView.setOnClickListener(new AppItemClickListener(this));
        }
        return view;
    }

    public MoveAppListAdapter(MoveAppActivity moveappactivity, Context context)
    {
        // Resource id 0 is passed because getView inflates movable_item itself. The two colours
        // are read once here.
        super(context, 0);
        selectionMode = false;
        filterText = "";
        moveAppActivity = moveappactivity;
        inflater = LayoutInflater.from(moveappactivity);
        selectedColor = getContext().getResources().getColor(R.color.listItem_selected);
        normalColor = getContext().getResources().getColor(R.color.first_text_color);
        iconLoader = new AppIconLoader(context);
    }
}
