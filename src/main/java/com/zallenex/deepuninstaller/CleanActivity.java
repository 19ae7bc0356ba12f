/*
 * Lists apps with leftover junk found by PackageScanTask and cleans them. A tap cleans one app,
 * and the bottom bar cleans the selected ones. Both paths go through confirmClean, which shows a
 * dialog only for a non-empty list, and its positive button goes to ConfirmCleanListener.
 * startClean records the run's items in cleanedItems, clears cancelled, and runs FileDeleteTask on
 * a new thread behind a progress dialog whose cancel button sets cancelled. Select-all flips every
 * row together through the allSelected flag.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CleanActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	DialogViews headerBar;
	ProgressDialog busyDialog;
	CleanListAdapter adapter;
	ListView listView;

	private View selectionBar;

	int colorActive;
	int colorInactive;
	TextView totalText;

	Drawable defaultIcon;

	List pendingItems = new ArrayList();

	boolean allSelected = false;

	boolean cancelled = false;
	List cleanedItems = new ArrayList();

	/**
	 * Helper classes post messages for this screen through this handler, which holds a reference
	 * to the activity.
	 */
	Handler handler = new CleanHandler(this);

	int scanPercent = 0;

	// lets the helper classes of this screen ask for a clean confirmation
	static void showConfirmClean(CleanActivity activity, List items) {
		activity.confirmClean(items);
	}

	private void confirmClean(final List items) {
		if (items.size() != 0) {
			AlertBuilder builder = new AlertBuilder(this);
			builder.setMessage(R.string.confirm_clean);
			builder.setTitle(R.string.app_name);
			builder.setPositiveButton(R.string.do_clean,
					new ConfirmCleanListener(this, items));

			builder.setNegativeButton(R.string.cancel, null);
			builder.create();
		}
	}

	// true if the list holds an app with the same key as the entry's app
	static boolean containsApp(List items, ListItem entry) {
		// The key is packageName. Every list element and entry.data must be a JunkAppInfo, or the
		// casts throw ClassCastException.
		for (JunkAppInfo info : (List<JunkAppInfo>) items) {
			if (info.packageName.equals(((JunkAppInfo) entry.data).packageName)) {
				return true;
			}
		}
		return false;
	}

	static void startClean(CleanActivity activity, List items) {
		String title = activity.getString(R.string.processing_please_wait);
		String message = activity.getString(R.string.deep_uninstaller_is_restoring);
		int size = items.size();
		ProgressBuilder progressBuilder = new ProgressBuilder(activity);
		progressBuilder.setTitle(title);
		progressBuilder.setMessage(message);
		progressBuilder.setMaxProgress(size);
		progressBuilder.resetProgress();
		progressBuilder.setCancelButton(new CancelDialogListener(activity));
		activity.busyDialog = progressBuilder.create();
		// cleanedItems is cleared first, so it holds exactly this run's items and none from an
		// earlier run.
		activity.cleanedItems.clear();
		activity.cleanedItems.addAll(items);
		activity.cancelled = false;
		new Thread(new FileDeleteTask(activity, items)).start();
	}

	final int countSelected() {
		int count = 0;
		if (adapter != null) {
			for (int i = adapter.getCount() - 1; i >= 0; i--) {
				if (adapter.getEntry(i).selected) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Lets helper classes drop the select-all state, so the next select-all tap selects every row
	 * again.
	 */
	static void resetSelectAll(CleanActivity activity) {
		activity.allSelected = false;
	}

	static void cancelClean(CleanActivity activity) {
		activity.cancelled = true;
	}

	public final void hideSelectionBar() {
		findViewById(R.id.bottom_bar).setVisibility(View.GONE);
	}

	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public final void showSelectionBar() {
		findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
	}

	/**
	 * Each select-all tap flips every row to the new allSelected value: the first tap selects all
	 * rows and the second clears them. On an empty list the count stays 0, so the bar stays
	 * hidden.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_btn:
			int count;
			allSelected = !allSelected;
			for (count = 0; count < this.adapter.getCount(); count++) {
				this.adapter.getEntry(count).selected = allSelected;
			}

			if (countSelected() > 0) {
				showSelectionBar();
			} else {
				hideSelectionBar();
			}
			this.headerBar.setMessage(countSelected());
			// The flags change on the entries directly, so the rows are redrawn only when the
			// adapter is notified.
			this.adapter.notifyDataSetChanged();

			return;
		case R.id.close_btn:
			finish();
			return;
		default:
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clean_activity);

		findViewById(R.id.close_btn).setOnClickListener(this);
		findViewById(R.id.select_all_btn).setOnClickListener(this);

		colorActive = getResources().getColor(R.color.color_blue_active);
		colorInactive = getResources().getColor(R.color.color_black_active);

		this.headerBar = new DialogViews(findViewById(R.id.dialog_views));
		this.headerBar.setTitle(getString(R.string.do_clean));
		this.listView = (ListView) findViewById(R.id.list);

		this.adapter = new CleanListAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);

		this.selectionBar = findViewById(R.id.bottom_bar_btn);
		this.selectionBar.setOnClickListener(new DeleteSelectedListener(this));

		this.defaultIcon = getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);

		this.totalText = (TextView) findViewById(R.id.junk_size);

		// The scan starts last, once the adapter it fills exists.
		new PackageScanTask(this, new AppDataRepository(this),
				findViewById(R.id.progress)).execute(new Void[0]);
	}

	/**
	 * Cleans only the tapped app, whatever is selected. The local list shadows the pendingItems
	 * field.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		List pendingItems = new ArrayList();
		pendingItems.add((JunkAppInfo) this.adapter.getEntry(position).data);
		confirmClean(pendingItems);
	}
}
