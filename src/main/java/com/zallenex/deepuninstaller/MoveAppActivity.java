/*
 * Lists installed apps so the user can filter them, select several and move them between internal
 * storage and the SD card, with a per-app menu for backup, sharing and web search. onCreate wires
 * the views, sets up the adapter and starts the scan through loadApps, and the many listener and
 * runnable objects created here are all handed this activity. Selection lives in each ListItem's
 * selected flag inside the adapter, and getSelectedCount and getSelectedApps read it back through
 * getFilteredItem. A move goes through confirmMoveApps and then moveApps, which works on a
 * background thread when root is granted and otherwise opens each app's system details screen.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MoveAppActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ButtonBarListener {

	/**
	 * Last dialog built by showLoadingDialog; each call overwrites it.
	 */
	ProgressDialog loadingDialog;
	MoveAppListAdapter appAdapter;
	ListView listView;
	TextView emptyText;
	boolean hasMovableApp = false;
	Drawable defaultIcon;
	Handler uiHandler = new MoveAppHandler(this);
	int scanPercent = 0;
	AppSettings settings;
	private ButtonBarController buttonBar;
	private EditText searchInput;
	private DialogViews bottomBar;

	// 0: neither, 1: boot receiver only, 2: widget only, 3: both
	private static int getMoveState(Context ctx, String pkg) {
		PackageManager pm = ctx.getPackageManager();
		int state = 0;
		try {
			// GET_RECEIVERS fills pi.receivers and GET_META_DATA fills each receiver's metaData,
			// and the widget check below needs both.
			PackageInfo pi = pm.getPackageInfo(pkg,
					PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
			// The boot flag depends only on whether the package holds the boot-completed
			// permission, not on whether it declares a boot receiver.
			boolean hasBoot = pm
					.checkPermission("android.permission.RECEIVE_BOOT_COMPLETED",
							pkg) == PackageManager.PERMISSION_GRANTED;
			boolean hasWidget = false;
			ActivityInfo[] infos = pi.receivers;
			if (infos != null) {
				// A receiver whose meta-data has the app widget provider key marks the package as
				// having a widget, and the first match ends the scan.
				for (ActivityInfo info : infos) {
					Bundle bundle = info.metaData;
					if (bundle != null
							&& bundle.containsKey("android.appwidget.provider")) {
						hasWidget = true;
						break;
					}
				}
			}
			// Example: an app with the boot permission and one widget receiver gives 3, one with
			// only the permission gives 1.
			if (hasBoot && hasWidget) {
				state = 3;
			} else if (hasBoot) {
				state = 1;
			} else if (hasWidget) {
				state = 2;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package counts as 0, which confirmMoveApps treats as needing no warning.
			state = 0;
		}
		return state;
	}

	/**
	 * Sets the progress maximum to the number of items to process and stores the dialog in
	 * loadingDialog before returning it.
	 */
	final ProgressDialog showLoadingDialog(String title, String msg, int max) {
		ProgressBuilder builder = new ProgressBuilder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setMaxProgress(max);
		loadingDialog = builder.create();
		return loadingDialog;
	}

	/**
	 * AppOptionListener receives the app and handles whichever share option is picked.
	 */
	final void showShareDialog(AppItem app) {
		AlertBuilder dialog = new AlertBuilder(this);
		dialog.setTitle(getString(R.string.share_title, app.label));
		dialog.setItems(getResources().getStringArray(R.array.share_options),
				new AppOptionListener(this, app));
		dialog.create();
	}

	final void sendViaBluetooth(String path) {
		showToast(R.string.bluetooth_sending);
		// The same file URI is reused for every fallback attempt below.
		Uri uri = Uri.fromFile(new File(path));
		// Try the stock, Broadcom and MediaTek Bluetooth share activities in turn
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("*/*");
			intent.setClassName("com.android.bluetooth",
					"com.android.bluetooth.opp.BluetoothOppLauncherActivity");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// startActivity throws when the named activity is not on the device, which moves on to
			// the next candidate.
			startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("*/*");
				intent.setClassName("com.android.bluetooth",
						"com.broadcom.bt.app.opp.OppLauncherActivity");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("*/*");
					intent.setClassName("com.mediatek.bluetooth",
							"com.mediatek.bluetooth.BluetoothShareGatewayActivity");
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(intent);
				} catch (Exception e2) {
					e2.printStackTrace();
					// The failure toast appears only after all three targets have failed.
					showToast(R.string.bluetooth_send_failed);
				}
			}
		}
	}

	/**
	 * Sizes the dialog to the number of apps, then passes the list and onFinished to
	 * BackupSelectedRunnable on a new thread, so this returns at once.
	 */
	final void runBatchTask(List apps, Runnable onFinished) {
		showLoadingDialog(getString(R.string.title_processing), getString(R.string.message_moving), apps.size());
		new Thread(new BackupSelectedRunnable(this, apps, onFinished)).start();
	}

	/**
	 * Counts selected items over the adapter's indices 0 to getCount()-1 through getFilteredItem,
	 * and returns 0 while the adapter is null.
	 */
	private int getSelectedCount() {
		int count = 0;
		if (appAdapter != null) {
			for (int i = appAdapter.getCount() - 1; i >= 0; i--) {
				ListItem item = appAdapter.getFilteredItem(i);
				if (item.selected) {
					count++;
				}
			}
		}
		return count;
	}

	final void loadApps() {
		View empty = findViewById(R.id.empty_prompt);
		// AppScanTask gets this activity and the empty-prompt view.
		AppScanTask task = new AppScanTask(this, empty);
		task.execute();
	}

	final void showNoticeDialog() {
		AlertBuilder dialog = new AlertBuilder(this);
		dialog.setTitle(R.string.notice_title);
		dialog.setMessage(R.string.move_notice_message);
		// The positive button has no listener and only closes the dialog; the negative button is
		// the one wired to NoMoreAlertListener.
		dialog.setPositiveButton(R.string.notice_dismiss, null);
		dialog.setNegativeButton(R.string.notice_confirm, new NoMoreAlertListener(this));
		dialog.create();
	}

	@Override
	public final void onSort() {
		AlertBuilder dialogBuilder = new AlertBuilder(this);
		dialogBuilder.setTitle(R.string.sort_title);
		// The stored sort index from settings is preselected, and SortOptionListener handles the
		// new pick.
		dialogBuilder.setItems(
				getResources().getTextArray(R.array.move_app_sort_items),
				settings.getBanjiaSort(), new SortOptionListener(this));
		dialogBuilder.create();
	}

	final void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	final void searchWeb(MarketSource source, String name) {
		StringBuilder uri = new StringBuilder();
		if (source == MarketSource.baidu) {
			uri.append("http://m.baidu.com/s?from=1588a&word=");
			uri.append(URLEncoder.encode(name.replaceAll("\u00a0", "")));
		} else if (source == MarketSource.google) {
			uri.append("http://www.google.com.hk/search?q=");
			uri.append(URLEncoder.encode(name.replaceAll("\u00a0", "")));
		} else if (source == MarketSource.market) {
			uri.append("market://details?id=");
			uri.append(name);
		} else if (source == MarketSource.easou) {
			uri.append("http://wap.easou.com/?q=");
			uri.append(URLEncoder.encode(name));
		} else if (source == MarketSource.soso) {
			uri.append("http://fwd.3g.qq.com:8080/forward.jsp?bid=735&cd_f=72061&key=");
			uri.append(URLEncoder.encode(name));
		}
		// Any failure, such as no app handling the URI, is swallowed, and the event call runs only
		// after startActivity returns without throwing.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri.toString()));
			startActivity(intent);
			com.a.a.Analytics.onEvent(this, "search", "type_" + source);
		} catch (Exception e) {
		}
	}

	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * An empty list does nothing. A single app whose getMoveState is 0 is moved with no dialog;
	 * otherwise a warning is shown, tip1 for state 1, tip2 for 2 and tip3 for 3, each with the
	 * label, or tip4 for several apps. Only the dialog's Move button leads on to the move.
	 */
	public final void confirmMoveApps(String label, ArrayList selectedApps) {
		if (selectedApps.size() == 0) {
			return;
		}
		String content = null;
		// A null or empty label falls back to the generic "this app" label.
		String shownLabel = TextUtils.isEmpty(label) ? getString(R.string.uninstall_this)
				: label;
		if (selectedApps.size() == 1) {
			AppItem selected = (AppItem) selectedApps.get(0);
			int state = getMoveState(this, selected.packageName);
			if (state == 0) {
				moveApps(selectedApps);
				return;
			} else if (state == 1) {
				content = getString(R.string.move_app_system_tip1, shownLabel);
			} else if (state == 2) {
				content = getString(R.string.move_app_system_tip2, shownLabel);
			} else {
				content = getString(R.string.move_app_system_tip3, shownLabel);
			}
		} else {
			content = getString(R.string.move_app_system_tip4);
		}
		AlertBuilder dialog = new AlertBuilder(this);
		dialog.setTitle(R.string.move_app);
		dialog.setMessage(content);
		dialog.setPositiveButton(R.string.move, new MoveAppsDialogListener(this,
				selectedApps));
		dialog.setNegativeButton(R.string.dialog_cancel, null);
		dialog.create();
	}

	public final void moveApps(ArrayList selectedApps) {
		// A null or empty list does nothing.
		if (selectedApps != null && selectedApps.size() > 0) {
			if (com.stericson.RootTools.RootTools.isAccessGiven()) {
				// With root, MoveAppsRunnable handles the whole list on a new thread behind a
				// progress dialog sized to the list.
				showLoadingDialog(getString(R.string.title_moving), getString(R.string.message_moving), selectedApps.size());
				Thread processThread = new Thread(new MoveAppsRunnable(this, selectedApps));
				processThread.start();
			} else {
				Iterator it = selectedApps.iterator();
				while (it.hasNext()) {
					// Without root each app's details screen is opened in turn, and a failure for
					// one app does not stop the rest.
					try {
						AppItem app = (AppItem) it.next();
						Intent intent = AppUtils.createAppDetailsIntent(app.packageName);
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public final void onStartSelection() {
		// Enters selection mode and stores ready=true. onEndSelection reverses both.
		settings.setReady(true);
		buttonBar.setCancelVisible(false);
		buttonBar.setCancelVisible(true);
		searchInput.setVisibility(View.GONE);
		// In selection mode onItemClick toggles a row's check instead of opening the app menu.
		appAdapter.setSelectionMode(true);
		findViewById(R.id.tip_main).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onEndSelection() {
		settings.setReady(false);
		buttonBar.setCancelVisible(false);
		searchInput.setVisibility(View.VISIBLE);
		// reset is called on the class, not on the buttonBar instance.
		ButtonBarController.reset();
		appAdapter.setSelectionMode(false);
		findViewById(R.id.tip_main).setVisibility(View.GONE);
	}

	@Override
	public final void onToggle() {
	}

	@Override
	public final void onToggleSelectAll() {
		// Select all unless every item is already selected, then clear all
		boolean full = true;
		int count = appAdapter.getCount();
		for (int i = 0; i < count; i++) {
			if (!appAdapter.getFilteredItem(i).selected) {
				full = false;
				break;
			}
		}
		// Example: 3 items with 2 selected gives full=false, so all 3 become selected, and a
		// second press clears all 3. An empty list leaves full true and changes nothing.
		for (int i = 0; i < count; i++) {
			appAdapter.getFilteredItem(i).selected = !full;
		}
		appAdapter.notifyDataSetChanged();
		// Recounts from the adapter before updating the bottom bar.
		int selectedCount = getSelectedCount();
		bottomBar.setMessage(selectedCount);
	}

	/**
	 * Walks from the last index, so the list comes out in reverse display order; returns null, not
	 * an empty list, when the adapter is null.
	 */
	public final ArrayList getSelectedApps() {
		if (appAdapter != null) {
			ArrayList selected = new ArrayList();
			for (int i = appAdapter.getCount() - 1; i >= 0; i--) {
				ListItem item = appAdapter.getFilteredItem(i);
				if (item.selected) {
					selected.add((AppItem) item.data);
				}
			}
			return selected;
		}
		return null;
	}

	@Override
	public void onClick(View view) {
		// Only the back button acts here; the other views registered in onCreate fall to default
		// and do nothing.
		switch (view.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.move);

		findViewById(R.id.action_bar_back).setOnClickListener(this);
		View searchButton = findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		View cancelButton = findViewById(R.id.action_bar_cancel);
		cancelButton.setOnClickListener(this);
		View backButton = findViewById(R.id.tip_back);
		backButton.setOnClickListener(this);
		findViewById(R.id.action_bar_menu).setOnClickListener(this);
		// settings must exist before the button bar reads isReady below.
		settings = new AppSettings(this);

		defaultIcon = getResources()
				.getDrawable(android.R.drawable.sym_def_app_icon);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setEmptyView(findViewById(R.id.empty_view));
		listView.setOnItemClickListener(this);
		appAdapter = new MoveAppListAdapter(this, this);
		listView.setAdapter(appAdapter);
		emptyText = (TextView) findViewById(R.id.empty_text);
		// The scan starts before the search watcher and button bar are set up.
		loadApps();

		searchInput = (EditText) findViewById(R.id.search_box);
		searchInput.addTextChangedListener(new FilterTextWatcher(this));

		buttonBar = new ButtonBarController(findViewById(R.id.buttonbar));
		// Restores the stored ready flag that onStartSelection and onEndSelection write.
		boolean ready = settings.isReady();
		buttonBar.setCleanMode(ready);
		buttonBar.setListener(this);
		
		View showBottomBar = findViewById(R.id.bottombar);
		bottomBar = new DialogViews(findViewById(R.id.dialog));
		int selectedCount = getSelectedCount();
		// The bottom bar shows the selected count and its title, and tapping the bottombar view
		// runs MoveSelectedListener.
		bottomBar.setMessage(selectedCount);
		bottomBar.setTitle(R.string.move_selected);
		showBottomBar.setOnClickListener(new MoveSelectedListener(this));
		
	}

	@Override
	public void onItemClick(AdapterView av, View v, int index, long id) {
		final ListItem item = appAdapter.getFilteredItem(index);
		// In selection mode the tapped row's check icon, name color and tag text are updated in
		// place rather than redrawing the whole list.
		if (appAdapter.isSelectionMode()) {
			item.selected = !item.selected;
			((ImageView) v.findViewById(R.id.app_check_box)).setImageResource(item.selected ? R.drawable.check_on : R.drawable.check_off);
			((TextView) v.findViewById(R.id.app_name)).setTextColor(item.selected ? appAdapter.selectedColor : appAdapter.normalColor);
			((TextView) v.findViewById(R.id.app_check_text)).setText(item.selected ? R.string.tagged : R.string.untagged);
			int selectedCount = getSelectedCount();
			bottomBar.setMessage(selectedCount);
		} else {
			final AppItem app = (AppItem) item.data;
			AlertBuilder dialog = new AlertBuilder(this);
			View content = View.inflate(this, R.layout.app_dialog, null);
			// installTime is a millisecond timestamp shown as year-month-day hour:minute with a
			// fixed Chinese locale.
			String installTime = new SimpleDateFormat("yyyy-MM-dd HH:mm",
					Locale.CHINESE).format(new Date(app.installTime));
			String message = getString(R.string.app_install_time, installTime);
			TextView timeView = (TextView) content.findViewById(R.id.message1);
			timeView.setSelected(true);
			timeView.setText(message + "");
			message = getString(R.string.app_package_name, app.packageName);
			TextView pkgView = (TextView) content.findViewById(R.id.message2);
			pkgView.setSelected(true);
			pkgView.setText(message + "");
			dialog.setView(content);
			// The last entry's text includes the app label, and MoveAppMenuListener receives the
			// app for whichever entry is picked.
			dialog.setItems(new String[] { getString(R.string.backup_app),
					getString(R.string.ebookmarket),
					getString(R.string.baidu), getString(R.string.google),
					getString(R.string.soso, app.label) },
					new MoveAppMenuListener(this, app));
			// The button reads recover for apps already on the SD card and move otherwise;
			// MoveAppClickListener handles both.
			dialog.setPositiveButton(
					app.onSdCard ? R.string.action_recover : R.string.action_move,
					new MoveAppClickListener(this, app));
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.create();
		}
	}
}
