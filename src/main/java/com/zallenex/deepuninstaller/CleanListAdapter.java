/*
 * Adapts CleanActivity.pendingItems to list rows, so the activity's list is the adapter's only
 * data. Icons load through AppIconLoader and come back in onIconLoaded, which finds the row by its
 * package-name tag. Scroll state pauses the loader while the list moves and resumes it for the
 * visible range when the list stops.
 */
package com.zallenex.deepuninstaller;

import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class CleanListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, IconCallback {

	final CleanActivity activity;

	private LayoutInflater inflater;
	private AppIconLoader imageLoader;

	public CleanListAdapter(CleanActivity activity) {
		super();
		this.activity = activity;
		inflater = activity.getLayoutInflater();

		imageLoader = new AppIconLoader(activity);
	}

	public final ListItem getEntry(int position) {
		return (ListItem) activity.pendingItems.get(position);
	}

	@Override
	public final void onIconLoaded(Drawable drawable, String packageName) {
		// A row scrolled away or recycled for another package no longer carries this tag, so the
		// icon is dropped.
		if (drawable != null) {
			View item = activity.listView.findViewWithTag(packageName);
			if (item != null) {
				ImageView iconView = (ImageView) item
						.findViewById(R.id.imgIcon);
				iconView.setImageDrawable(drawable);
			}
		}

	}

	@Override
	public final int getCount() {
		return activity.pendingItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		ListItem entry = getEntry(position);
		CleanRowHolder holder;
		if (view == null) {
			view = inflater
					.inflate(R.layout.appslist, viewGroup, false);
			holder = new CleanRowHolder(activity);
			holder.nameView = (TextView) view
					.findViewById(R.id.txtAppName);
			holder.sizeView = (TextView) view
					.findViewById(R.id.txtAppSize);
			holder.iconView = (ImageView) view.findViewById(R.id.imgIcon);
			holder.statusView = (TextView) view
					.findViewById(R.id.txtStatus);

			// The holder is stored under a keyed tag so the plain tag stays free for the package
			// name used by onIconLoaded.
			view.setTag(R.layout.appslist, holder);
		} else {
			holder = (CleanRowHolder) view
					.getTag(R.layout.appslist);
		}

		view.setTag(((JunkAppInfo) entry.data).packageName);
		// 设置背景色
		if (position % 2 == 0)
			view.setBackgroundResource(R.drawable.apps_alt_selector_dark);
		else
			view.setBackgroundResource(R.drawable.apps_selector_dark);

		holder.statusView.setText(entry.selected ? R.string.item_checked
				: R.string.item_unchecked);
		holder.nameView.setText(((JunkAppInfo) entry.data).chineseName);

		holder.sizeView.setText(activity.getString(
						R.string.itemsize,
						Formatter.formatFileSize(activity,
								((JunkAppInfo) entry.data).getTotalSize())));

		// The default icon is set first so a recycled row never shows the previous package's icon;
		// a real icon replaces it only when appInfo is known.
		holder.iconView.setImageDrawable(activity.defaultIcon);
		
		if(((JunkAppInfo) entry.data).appInfo != null){
			imageLoader.loadIcon(position,
					((JunkAppInfo) entry.data).appInfo, this);
		}
		// 设置状态显示
		View toggle = view.findViewById(R.id.statusView);

		holder.statusView.setText(entry.selected ? R.string.item_checked
				: R.string.item_unchecked);

		if (entry.selected) {
			((ImageView) toggle.findViewById(R.id.imgStatus))
					.setImageResource(R.drawable.enabled);
		} else {
			((ImageView) toggle.findViewById(R.id.imgStatus))
					.setImageResource(R.drawable.disabled);
		}

		holder.nameView.setTextColor(entry.selected ? activity.colorActive
				: activity.colorInactive);
		// A new listener is attached on every bind, so a recycled toggle always acts on the entry
		// now shown.
		toggle.setOnClickListener(new ItemToggleListener(this, entry));
		return view;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			int lower = activity.listView.getFirstVisiblePosition();
			int upper = activity.listView.getLastVisiblePosition();
			// getLastVisiblePosition can exceed the last adapter index; for example, 10 items with
			// last visible 11 clamp upper to 9.
			if (upper >= getCount()) {
				upper = getCount() - 1;
			}
			imageLoader.setRange(lower, upper);
			imageLoader.resume();
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			imageLoader.pause();
			break;
		case SCROLL_STATE_FLING:
			imageLoader.pause();
			break;
		}
	}
}
