/*
 * Shows AppItems, wrapped in ListItems, as rows with an icon, a label and an uninstall
 * recommendation. It filters them by a case-insensitive substring of the label. getCount and
 * getItem both see only matching items, so the list works on the shorter filtered sequence.
 * getView highlights the match and wires the row's action view to uninstall. AppIconLoader is
 * paused while the list scrolls and resumed over the visible range when scrolling stops.
 */
package com.zallenex.deepuninstaller;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public final class SystemAppListAdapter extends ArrayAdapter implements AbsListView.OnScrollListener, IconCallback
{

	/**
	 * setFilter stores this trimmed and uppercased. An empty value means no filtering.
	 */
	private String filter;

	DeepUninstallerActivity activity;

	private final LayoutInflater inflater;

	private ListView listView;

	private AppIconLoader imageLoader;

	public SystemAppListAdapter(DeepUninstallerActivity dual, ListView listview, ArrayList objects) {
		super(dual, 0, objects);
		filter = "";
		inflater = LayoutInflater.from(dual);
		activity = dual;
		imageLoader = new AppIconLoader(dual);
		listView = listview;
	}

	private int indexOfFilter(ListItem listitem) {
		// The label is uppercased in the default locale before the search, so "maps" matches the
		// filter "MA". Returns -1 when the filter is absent.
		return ((AppItem) listitem.data).label.toUpperCase().lastIndexOf(filter);
	}

	private ListItem getFilteredItem(int i) {
		if (TextUtils.isEmpty(filter)) {
			return (ListItem) super.getItem(i);
		}
		int j = 0;
		// k counts the matches seen so far, so the i-th match (zero-based) is returned. Example:
		// with labels Mail, Clock and Maps and the filter "MA", index 0 gives Mail and index 1
		// gives Maps.
		for (int k = -1; j < super.getCount(); j++) {
			ListItem listitem = (ListItem) super.getItem(j);
			if (listitem != null && indexOfFilter(listitem) != -1 && ++k == i)
				return listitem;
		}
        // When there is no i-th match, this falls back to the unfiltered item at position i.
        return (ListItem) super.getItem(i);
	}

	@Override
	public final void onIconLoaded(Drawable drawable, String s) {
		if (drawable != null) {
			// getView tags each row with its package name, so s must be that package name for the
			// row to be found. A row scrolled away, or recycled to another app, is skipped.
			View view = listView.findViewWithTag(s);
			if (view != null) {
				ImageView imageview = (ImageView) view.findViewById(R.id.icon);
				imageview.setImageDrawable(drawable);
			}
		}
	}

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i) {

		switch (i) {

		default:
			return;
        // The values 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states. When the
        // list goes idle, loading resumes for the visible positions only.
        case 0: {
            int j = listView.getFirstVisiblePosition();
            int l = listView.getLastVisiblePosition();
            // The last position is clamped to getCount() - 1, so the loader's range never goes
            // past the filtered count.
            if (l >= getCount())
                l = getCount() - 1;
            imageLoader.setRange(j, l);
            imageLoader.resume();
            return;
        }

		case 1:
		case 2: {
            imageLoader.pause();
            return;
        }
		}
	}

	public final void setFilter(String s) {
		// A null s throws NullPointerException. Only a changed filter redraws the list, so typing
		// a trailing space causes no refresh.
		if (!filter.equals(s.trim().toUpperCase())) {
			filter = s.trim().toUpperCase();
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		// With a filter set, each call scans the whole array and runs one label search per item.
		if (TextUtils.isEmpty(filter))
			return super.getCount();
		int i = 0;
		for (int j = 0; j < super.getCount(); j++) {
			ListItem listitem = (ListItem) super.getItem(j);
			if (listitem != null && indexOfFilter(listitem) != -1)
				i++;
		}

		return i;
	}

	@Override
	public final Object getItem(int i) {
		return getFilteredItem(i);
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		ListItem listitem = getFilteredItem(position);

		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.system_item, parent, false);
		} else {
			view = convertView;
		}

		// onIconLoaded finds rows by this tag.
		view.setTag(((AppItem) listitem.data).packageName);
		if (position % 2 == 0)
			view.setBackgroundResource(R.drawable.selector_item_bg);
		else
			view.setBackgroundResource(R.drawable.selector_item_bg_odd);

		final SystemAppViewHolder viewHolder = new SystemAppViewHolder();
		viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
		viewHolder.nameText = (TextView) view.findViewById(R.id.app_row1);
		viewHolder.nameText.setSelected(true);
		viewHolder.statusText = (TextView) view.findViewById(R.id.version);
		viewHolder.statusText.setSelected(true);

		
		// The placeholder icon replaces whatever a recycled row showed until the loader delivers
		// this app's icon.
		viewHolder.icon.setImageDrawable(activity.icon);
		imageLoader.loadIcon(Integer.valueOf(position), ((AppItem) listitem.data).appInfo, this);
		// Example: the label "Maps" with the filter "AP" gives a matchIndex of 1, so the
		// characters from 1 to 3 are tinted blue.
		if (!TextUtils.isEmpty(filter)) {
			// Highlights the first match. The span covers filter.length() characters from there,
			// exclusive at both ends.
			int matchIndex = ((AppItem) listitem.data).label.toUpperCase(Locale.CHINESE).indexOf(filter);
			if (matchIndex!=-1) {
				SpannableStringBuilder builder = new SpannableStringBuilder(((AppItem) listitem.data).label);
				ForegroundColorSpan builderSpan = new ForegroundColorSpan(Color.parseColor("#167EFC"));
				builder.setSpan(builderSpan, matchIndex, filter.length() + matchIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.nameText.setText(builder);
			} else {
				viewHolder.nameText.setText(((AppItem) listitem.data).label);
			}
			// A package name that contains neither "android" nor "google" gets the
			// may-not-uninstall advice in green. Any other package name gets the not-uninstall
			// advice in orange.
			if (((AppItem) listitem.data).packageName.lastIndexOf("android") == -1
					&& ((AppItem) listitem.data).packageName.lastIndexOf("google") == -1) {
				viewHolder.statusText.setTextColor(Color.parseColor("#1FBBA6"));
				viewHolder.statusText.setText(R.string.recommend_may_not_uninstall);
			} else {
				viewHolder.statusText.setTextColor(Color.parseColor("#F27935"));
				viewHolder.statusText.setText(R.string.recommend_not_uninstall);
			}
		} else {
			viewHolder.nameText.setText(((AppItem) listitem.data).label);
			// Same rule as in the filtered branch, but with green and red built from RGB values
			// instead of parsed color strings.
			if (((AppItem) listitem.data).packageName.lastIndexOf("android") == -1
					&& ((AppItem) listitem.data).packageName.lastIndexOf("google") == -1) {
				viewHolder.statusText.setTextColor(Color.rgb(17, 204, 17));
				viewHolder.statusText.setText(R.string.recommend_may_not_uninstall);
			} else {
				viewHolder.statusText.setTextColor(Color.rgb(204, 17, 17));
				viewHolder.statusText.setText(R.string.recommend_not_uninstall);
			}
		}
		
		View view2 = view.findViewById(R.id.app_row_action);
		// The action view carries the ListItem itself, which SystemUninstallClickListener reads back.
		view2.setTag(listitem);
		view2.setOnClickListener(new SystemUninstallClickListener(this));
		return view;
		
	}

}
