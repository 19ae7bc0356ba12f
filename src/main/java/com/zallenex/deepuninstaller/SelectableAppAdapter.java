/*
 * Lists apps for AppListController with a selectable status per row. Rows are tagged "view_" plus
 * the package name, so toggleItem and onIconLoaded can update a visible row in place without a
 * full refresh. Bulk toggling, by contrast, calls notifyDataSetChanged. Icons load through
 * AppIconLoader, which scrolling pauses and resumes for the visible range, as in CleanListAdapter.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class SelectableAppAdapter extends ArrayAdapter implements
		AbsListView.OnScrollListener, IconCallback {

	private AppIconLoader imageLoader;
	final AppListController listController;

	/**
	 * Both colours are read once from resources when the adapter is built.
	 */
	int checkedColor = getContext().getResources().getColor(
			R.color.item_selected);
	int uncheckedColor = getContext().getResources().getColor(
			R.color.item_cannot_clean);

	public SelectableAppAdapter(AppListController i, Context context, List data) {
		super(context, 0, data);
		listController = i;
		this.imageLoader = new AppIconLoader(context);
	}

	/**
	 * If any item is unselected, all become selected; only when all are selected do they all
	 * become unselected. For example, three items with one unchecked end up all checked, and three
	 * checked items end up all unchecked. An empty list changes nothing.
	 */
	public final void toggleAll() {
		boolean b = false;
		int size = getCount();
		for (int i = 0; i < size; i++) {
			if (!((ListItem) getItem(i)).selected) {
				b = true;
				break;
			}
		}

		for (int i = 0; i < size; i++) {
			((ListItem) getItem(i)).selected = b;
		}

		notifyDataSetChanged();
	}

	/**
	 * The entry is read from the controller's adapter, and the title count is updated before the
	 * row views are.
	 */
	public final void toggleItem(int position) {
		ListItem entry = (ListItem) listController.adapter.getItem(position);
		if (entry != null) {
			entry.selected = !entry.selected;
			listController.updateTitle(listController.countSelected());
			View item = listController.listView.findViewWithTag("view_"
					+ ((AppItem) entry.data).packageName);
			// An off-screen row has no view; getView shows the new state when the row is bound
			// again.
			if (item != null) {
				TextView nameView = (TextView) item.findViewById(R.id.txtAppName);
				nameView.setTextColor(entry.selected ? checkedColor : uncheckedColor);

				TextView statusView = (TextView) item.findViewById(R.id.txtStatus);
				statusView.setText(entry.selected ? R.string.item_checked : R.string.item_unchecked);

				ImageView statusIcon = (ImageView) item.findViewById(R.id.imgStatus);
				statusIcon.setImageResource(entry.selected ? R.drawable.enabled : R.drawable.disabled);
			}

			// Only selecting an app triggers checkDeviceAdmin; deselecting does not.
			if (entry.selected) {
				listController.activity.checkDeviceAdmin((AppItem) entry.data);
			}
		}
	}

	@Override
	public void onIconLoaded(Drawable drawable, String packageName) {
		if (drawable != null) {
			View item = listController.listView.findViewWithTag("view_"
					+ packageName);
			if (item != null) {
				ImageView iconView = (ImageView) item
						.findViewById(R.id.imgIcon);
				iconView.setImageDrawable(drawable);
			}
		}

	}

	public ArrayList getCheckedItems() {
		ArrayList selectedList = new ArrayList();
		// Iterates from last to first, so the result lists checked apps in reverse display order.
		for (int i = listController.adapter.getCount() - 1; i >= 0; i--) {
			ListItem entry = (ListItem) listController.adapter.getItem(i);
			if (entry.selected) {
				selectedList.add((AppItem) entry.data);
			}
		}

		return selectedList;
	}

	/**
	 * Both branches inflate the same layout and tag the row the same way. They differ only in the
	 * size line. Non-system apps show their cache size plus a migrate or uninstall label.
	 * System apps show a red or green warning chosen from the package name.
	 */
	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		ListItem entry = (ListItem) getItem(position);
		AppRowHolder holder;
		if (!((AppItem) entry.data).systemApp) {
			if (currentView == null) {
				currentView = View.inflate(getContext(), R.layout.appslist,
						null);
			}

			// This tag is how toggleItem and onIconLoaded find the row later.
			currentView.setTag("view_" + ((AppItem) entry.data).packageName);

			// 设置背景色
			if (position % 2 == 0)
				currentView
						.setBackgroundResource(R.drawable.apps_alt_selector_dark);
			else
				currentView.setBackgroundResource(R.drawable.apps_selector_dark);

			holder = new AppRowHolder();

			holder.iconView = (ImageView) currentView
					.findViewById(R.id.imgIcon);
			holder.nameView = (TextView) currentView
					.findViewById(R.id.txtAppName);
			holder.sizeView = (TextView) currentView
					.findViewById(R.id.txtAppSize);
			holder.statusView = (TextView) currentView
					.findViewById(R.id.txtStatus);
			// The activity's default icon shows until the loader delivers the app's own icon.
			holder.iconView.setImageDrawable(listController.activity.icon);
			imageLoader.loadIcon(position, ((AppItem) entry.data).appInfo,
					this);
			holder.nameView.setText(((AppItem) entry.data).label);
			holder.statusView.setText(entry.selected ? R.string.item_checked
					: R.string.item_unchecked);

			// For example, the text reads the total cache size, a space, then the migrate label
			// for an app on the SD card or the uninstall label otherwise.
			StringBuilder sizeAllBuilder = new StringBuilder(getContext()
					.getString(
							R.string.total_cache_size,
							Formatter.formatFileSize(getContext(),
									((AppItem) entry.data).cacheSize)));
			sizeAllBuilder.append(" ");
			if (((AppItem) entry.data).onSdCard) {
				sizeAllBuilder.append(getContext().getString(
						R.string.type_migrate));
			} else {
				sizeAllBuilder.append(getContext().getString(
						R.string.type_uninstall));
			}

			holder.sizeView.setText(sizeAllBuilder.toString());

			ImageView statusIcon = (ImageView) currentView
					.findViewById(R.id.imgStatus);
			statusIcon
					.setImageResource(entry.selected ? R.drawable.enabled : R.drawable.disabled);

			// 根据状态设置颜色
			holder.nameView.setTextColor(entry.selected ? checkedColor
					: uncheckedColor);
		} else {
			if (currentView == null) {
				currentView = View.inflate(getContext(), R.layout.appslist,
						null);
			}

			currentView.setTag("view_" + ((AppItem) entry.data).packageName);

			// 设置背景色
			if (position % 2 == 0)
				currentView
						.setBackgroundResource(R.drawable.apps_alt_selector_dark);
			else
				currentView.setBackgroundResource(R.drawable.apps_selector_dark);

			holder = new AppRowHolder();

			holder.iconView = (ImageView) currentView
					.findViewById(R.id.imgIcon);
			holder.nameView = (TextView) currentView
					.findViewById(R.id.txtAppName);
			holder.sizeView = (TextView) currentView
					.findViewById(R.id.txtAppSize);
			holder.statusView = (TextView) currentView
					.findViewById(R.id.txtStatus);
			holder.iconView.setImageDrawable(listController.activity.icon);
			imageLoader.loadIcon(position, ((AppItem) entry.data).appInfo,
					this);
			holder.nameView.setText(((AppItem) entry.data).label);
			holder.statusView.setText(entry.selected ? R.string.item_checked
					: R.string.item_unchecked);

			// lastIndexOf != -1 means the text occurs anywhere in the name: "com.google.maps" gets
			// the red dangerous_app text, and "com.example.notes" gets the green unsafe_app text.
			if (((AppItem) entry.data).packageName.lastIndexOf("android") != -1||((AppItem) entry.data).packageName.lastIndexOf("google") != -1) {
				holder.sizeView.setTextColor(Color.rgb(204, 17, 17));
				holder.sizeView.setText(R.string.dangerous_app);
			}else{
				holder.sizeView.setTextColor(Color.rgb(17, 204, 17));
				holder.sizeView.setText(R.string.unsafe_app);
			}
			ImageView statusIcon = (ImageView) currentView
					.findViewById(R.id.imgStatus);
			statusIcon
					.setImageResource(entry.selected ? R.drawable.enabled : R.drawable.disabled);

			// 根据状态设置颜色
			holder.nameView.setTextColor(entry.selected ? checkedColor
					: uncheckedColor);
		}
		return currentView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			int lower = listController.listView.getFirstVisiblePosition();
			int upper = listController.listView.getLastVisiblePosition();
			// Clamps the range to the last valid index before handing it to the icon loader.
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
