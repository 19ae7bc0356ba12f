package com.zallenex.deepuninstaller;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter showing title and subtitle rows for PermissionEntry entries. Selected rows are drawn in red
 * shades.
 */
final class PermissionListAdapter extends BaseAdapter {
	private List items;

	public PermissionListAdapter(final DeepUninstallerActivity activity2,
			final List list) {
		activity = activity2;
		items = list;
		inflater = activity2.getLayoutInflater();
		Resources resources = activity2.getResources();

		// Selected rows get fixed colours. Unselected rows take theirs from resources.
		selectedTitleColor = Color.parseColor("#FF0000");
		selectedSubtitleColor = Color.parseColor("#FEA9A9");
		titleColor = resources.getColor(R.color.app_item_text);
		subtitleColor = resources.getColor(R.color.app_item_text_2);
	}

	private PermissionEntry getEntry(final int position) {
		return (PermissionEntry) items.get(position);
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return The data at the specified position.
	 */
	public final Object getItem(final int position) {
		return getEntry(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public final long getItemId(final int position) {
		return 0L;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters defined in the view
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view. Heterogeneous
	 *            lists can specify their number of view types, so that this View
	 *            is always of the right type (see {@link #getViewTypeCount()}
	 *            and {@link #getItemViewType(int)}).
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View newView = convertView;
		ViewHolder holder = null;

		// The holder is stored under the key R.layout.app_item. This leaves the plain tag free for
		// the position.
		if (newView != null) {
			holder = (ViewHolder) newView.getTag(R.layout.app_item);
		} else {
			newView = inflater.inflate(R.layout.app_item, parent, false);
			holder = new ViewHolder(activity);
			holder.titleView = (TextView) newView.findViewById(R.id.text_title);
			holder.subtitleView = (TextView) newView
					.findViewById(R.id.text_subtitle);
			newView.setTag(R.layout.app_item, holder);
		}

		// The plain tag is reset on every bind, because a recycled view may carry an old position.
		newView.setTag(Integer.valueOf(position));

		final PermissionEntry entry = getEntry(position);
		holder.titleView.setText(entry.title);
		holder.subtitleView.setText(entry.subtitle);

		// Both colours are set on every bind, so a recycled view never keeps a previous row's
		// selection colours.
		if (entry.dangerous) {
			holder.titleView.setTextColor(selectedTitleColor);
			holder.subtitleView.setTextColor(selectedSubtitleColor);
		} else {
			holder.titleView.setTextColor(titleColor);
			holder.subtitleView.setTextColor(subtitleColor);
		}

		return newView;
	}

	final DeepUninstallerActivity activity;
	private LayoutInflater inflater;
	private int selectedTitleColor;
	private int selectedSubtitleColor;
	private int titleColor;
	private int subtitleColor;
}
