/*
 * Main screen of the uninstaller. A ViewPager holds the user-app list, the system-app list and a
 * tools page, and currentTab records which one is shown (0, 1 and 2 in that order). The app lists
 * are filled by LoadAppsTask and kept current by a PackageChangeReceiver. They are also refreshed
 * by a RescanAppsTask, which onResume starts whenever needsRescan is set. Item taps and the
 * toolbar open AlertBuilder dialogs, and the static helpers here take the activity as an argument,
 * open a progress dialog kept in currentDialog and run uninstall, move or backup work on a new
 * Thread, using the RootTools shell when root access is given. Selection mode is stored through
 * preferences.setReady and is toggled by the toolbar, a shake or the back key.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DeepUninstallerActivity extends Activity implements
		ViewPager.OnPageChangeListener, android.view.View.OnClickListener,
		AdapterView.OnItemClickListener, ViewSwitcher.ViewFactory, ButtonBarListener, ShakeListener,
		TabSelectedListener {
	public static boolean isApkManagerOpen = false;
	private TabBar tabBar;
	ToolsPageController toolsPageController;
	AppListController actionPanel;
	AppSettings preferences;
	private ButtonBarController toolbarController;
	private TipRotateHandler tipHandler;
	private ViewPager pager;
	private EditText searchBox;
	/**
	 * Key of the boolean extra that onActivityResult logs for cancelled results; API level 9 is
	 * the cutoff between the two keys.
	 */
	private static String changedExtraKey = Build.VERSION.SDK_INT >= 9 ? "chg"
			: "com.android.settings.changed";
	private View tabContainer;
	private View updateTagView;
	/**
	 * Restored from the bindShowed preference in onCreate; while true, showBindBanner leaves the
	 * banner hidden.
	 */
	boolean bindShown = false;
	private ListView userListView;
	UserAppListAdapter userListAdapter;
	SystemAppListAdapter appListAdapter;
	/**
	 * Set when apps may have changed outside this screen, for example after an app details screen
	 * was opened; onResume clears it and starts a fresh RescanAppsTask.
	 */
	boolean needsRescan = false;
	/**
	 * Backing lists handed to the two adapters in onCreate; the counters show their sizes after
	 * each add or remove.
	 */
	ArrayList userApps;
	ArrayList systemApps;
	DialogViews userCounter;
	DialogViews systemCounter;
	private PackageChangeReceiver packageReceiver;
	private Vibrator vibrator;
	private RescanAppsTask scanTask;
	/**
	 * Last progress dialog made by either createProgressDialog overload; each new call replaces
	 * it.
	 */
	ProgressDialog currentDialog;
	private ShakeDetector shakeDetector;
	public ViewSwitcher switcherView;
	public Drawable icon;
	int loadPercent = 0;
	Handler uiHandler = new MainHandler(this);
	TextView loadPercentView;
	/**
	 * Refilled from DevicePolicyManager on every checkDeviceAdmin call, and cleared first so
	 * admins from an earlier call do not linger.
	 */
	final ArrayList<ComponentName> activeAdmins = new ArrayList<ComponentName>();
	private ListView systemListView;
	/**
	 * Index of the visible page: 0 user apps, 1 system apps, 2 tools, matching the order in which
	 * onCreate adds the pages.
	 */
	int currentTab;

	protected SharedPreferences sharedPrefs = null;

	/**
	 * Set true by the first prepareSystemWrite call whatever its outcome, so the remount is tried
	 * at most once per activity instance.
	 */
	private boolean rootChecked = false;

	/**
	 * Classifies how a package can start itself. It returns 1 if the package is granted
	 * RECEIVE_BOOT_COMPLETED, or 3 if it also has a receiver whose metadata holds the appwidget
	 * provider key. It returns 2 for a widget receiver without the boot permission, and 0 for
	 * neither or for a package that is not installed. For example, a package granted the
	 * permission whose second receiver carries the key yields 3. confirmMove turns these codes
	 * into warning texts.
	 */
	public static int getStartupType(Context context, String packageName) {
		int result = 1;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
			if (pm.checkPermission(android.Manifest.permission.RECEIVE_BOOT_COMPLETED, packageName) == PackageManager.PERMISSION_GRANTED) {
				boolean widget = false;
				ActivityInfo[] recs = pInfo.receivers;
				if (recs != null) {
					int size = recs.length;
					for (int i = 0; i < size; i++) {
						Bundle meta = recs[i].metaData;
						if (meta != null
								&& meta.containsKey("android.appwidget.provider")) {
							widget = true;
							break;
						}
					}
				}
				if (widget) {
					result = 3;
				} else {
					result = 1;
				}
			} else {
				// Without the boot permission the result starts at 0, and only a widget receiver
				// raises it to 2.
				result = 0;
				ActivityInfo[] recs = pInfo.receivers;
				if (recs != null) {
					int size = recs.length;
					for (int i = 0; i < size; i++) {
						Bundle meta = recs[i].metaData;
						if (meta != null
								&& meta.containsKey("android.appwidget.provider")) {
							result = 2;
							break;
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			result = 0;
		}
		return result;
	}

	/**
	 * Static entry to the private indeterminate overload; the dialog is also stored in
	 * currentDialog.
	 */
	static ProgressDialog openProgressDialog(DeepUninstallerActivity activity,
			String label, String message) {
		return activity.createProgressDialog(label, message);
	}

	/**
	 * Indeterminate dialog, for work with no known step count.
	 */
	private ProgressDialog createProgressDialog(String label, String message) {
		ProgressBuilder builder = new ProgressBuilder(this);
		builder.setTitle(label);
		builder.setMessage(message);
		builder.setIndeterminate();
		currentDialog = builder.create();
		return currentDialog;
	}

	/**
	 * Determinate dialog whose maximum is size and whose progress starts at zero; batch operations
	 * pass the item count.
	 */
	private ProgressDialog createProgressDialog(String label, String message,
			int size) {
		ProgressBuilder builder = new ProgressBuilder(this);
		builder.setTitle(label);
		builder.setMessage(message);
		builder.setMaxProgress(size);
		builder.resetProgress();
		currentDialog = builder.create();
		return currentDialog;
	}

	/**
	 * Titles the dialog with the new version name and shows the description. Cancel goes to
	 * LastTimeClickListener, and confirm goes to DownloadUpdateListener with the same update info.
	 */
	static void showUpdateDialog(DeepUninstallerActivity activity,
			and.ksgo.vavo.ScanResult updateInfo) {
		AlertBuilder builder = new AlertBuilder(activity);
		builder.setTitle(activity.getString(R.string.update_title, updateInfo.versionName));
		builder.setMessage(updateInfo.description);
		builder.setNegativeButton(R.string.cancel, new LastTimeClickListener(activity));
		builder.setPositiveButton(R.string.update_now, new DownloadUpdateListener(activity, updateInfo));
		builder.create();
	}

	// tries the device admin screen first, then the admin list
	static void openDeviceAdminSettings(DeepUninstallerActivity activity,
			ComponentName admin) {
		// If neither Settings activity exists, the second ActivityNotFoundException is swallowed
		// and nothing is shown.
		try {
			Intent intent = new Intent();
			intent.setClassName("com.android.settings",
					"com.android.settings.DeviceAdminAdd");
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				Intent intent = new Intent();
				intent.setClassName("com.android.settings",
						"com.android.settings.DeviceAdminSettings");
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e2) {
			}
		}
	}

	/**
	 * Lists the permissions a package requests, each with its label and description, sorted by
	 * PermissionEntry's natural order. Permissions whose info cannot be loaded or whose
	 * description is empty are left out. Nothing is shown if the package requests no permissions
	 * or is no longer installed.
	 */
	static void showPermissions(DeepUninstallerActivity activity,
			AppItem appEntry) {
		PackageManager pm = activity.getPackageManager();
		try {
			String[] permissions = pm.getPackageInfo(appEntry.packageName,
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (permissions != null) {
				AlertBuilder builder = new AlertBuilder(activity);
				builder.setTitle(appEntry.label);
				List entries = new ArrayList();
				builder.setItems(permissions, null);
				for (String permission : permissions) {
					try {
						PermissionInfo info = pm.getPermissionInfo(permission,
								PackageManager.GET_META_DATA);
						PermissionEntry entry = new PermissionEntry(activity);
						entry.subtitle = info.loadDescription(pm);
						if (!TextUtils.isEmpty(entry.subtitle)) {
							entry.title = info.loadLabel(pm);
							entry.dangerous = info.protectionLevel == PermissionInfo.PROTECTION_DANGEROUS;
							entries.add(entry);
						}
					} catch (Exception e) {
					}
				}
				Collections.sort(entries);
				builder.setAdapter(new PermissionListAdapter(activity, entries));
				// The positive button lets the user uninstall straight from the permission list.
				builder.setPositiveButton(R.string.menu_uninstall,
						new PermissionsUninstallListener(activity, appEntry));
				builder.setNegativeButton(R.string.close, null);
				builder.create();
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Removes a package from both adapters and from the selection panel. It uses a probe ListItem
	 * that carries only the package name, so matching depends on how ListItem and AppItem define
	 * equality. The counters are then refreshed from the backing lists.
	 */
	static void removeApp(DeepUninstallerActivity activity, String packageName) {
		ListItem item = new ListItem(new AppItem(packageName));
		if (activity.appListAdapter != null) {
			activity.appListAdapter.setNotifyOnChange(true);
			activity.appListAdapter.remove(item);
		}
		if (activity.userListAdapter != null) {
			activity.userListAdapter.setNotifyOnChange(true);
			activity.userListAdapter.remove(item);
		}
		if (activity.actionPanel != null) {
			activity.actionPanel.removeItem(item);
		}
		activity.systemCounter.setMessage(activity.systemApps.size());
		activity.userCounter.setMessage(activity.userApps.size());
	}

	/**
	 * Opens a determinate dialog sized to the item count, then runs BackupAppsTask on a new
	 * thread, passing the callback along.
	 */
	static void runBatchTask(DeepUninstallerActivity activity, List items,
			Runnable callback) {
		activity.createProgressDialog(activity.getString(R.string.progress_processing),
				activity.getString(R.string.progress_open_hint), items.size());
		new Thread(new BackupAppsTask(activity, items, callback)).start();
	}

	/**
	 * Does nothing for an empty list. Both branches pick the dialog the same way: one item gets an
	 * indeterminate dialog naming the app, and several get a determinate one with the count as
	 * maximum. mustDelete selects SilentSystemUninstallTask, which also receives isBackup, instead
	 * of SilentUninstallTask.
	 */
	static void deleteWithProgress(DeepUninstallerActivity activity,
			List items, boolean mustDelete, boolean isBackup) {
		if (items.size() != 0) {
			// Tries the one-time /system remount before any file work begins on the background
			// thread.
			activity.prepareSystemWrite();
			if (mustDelete) {
				if (items.size() == 1) {
					activity.createProgressDialog(activity.getString(R.string.progress_open_hint),
							activity.getString(R.string.progress_uninstall_app,
									((AppItem) items.get(0)).label));
				} else {
					activity.createProgressDialog(activity.getString(R.string.progress_uninstall),
							activity.getString(R.string.progress_open_hint), items.size());
				}
				new Thread(new SilentSystemUninstallTask(activity, items, isBackup)).start();
			} else {
				if (items.size() == 1) {
					activity.createProgressDialog(activity.getString(R.string.progress_open_hint),
							activity.getString(R.string.progress_uninstall_app,
									((AppItem) items.get(0)).label));
				} else {
					activity.createProgressDialog(activity.getString(R.string.progress_uninstall),
							activity.getString(R.string.progress_open_hint), items.size());
				}
				new Thread(new SilentUninstallTask(activity, items)).start();
			}
		}
	}

	/**
	 * Builds a comma-separated list of quoted labels and asks for confirmation. For example, apps
	 * labelled Maps and Notes give "Maps","Notes". Yes goes to ConfirmDeleteListener and no goes
	 * to DeleteListListener, both with the same items. An empty list reaches the early-return
	 * loop, which has nothing to uninstall, so no dialog appears.
	 */
	private void uninstallPackages(final List items) {
		int itemCount = 0;
		StringBuilder line = new StringBuilder("");
		for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
			final AppItem app = (AppItem) iterator.next();
			// The comma goes before every label except the first.
			if (itemCount != 0) {
				line.append(",");
			}
			itemCount += 1;
			line.append("\"");
			line.append(app.label);
			line.append("\"");
		}
		if (itemCount == 0) {
			for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
				final AppItem app = (AppItem) iterator.next();
				AppUtils.uninstallApp(this, app.packageName);
			}
			return;
		}
		AlertBuilder builder = new AlertBuilder(this);
		builder.setTitle(R.string.uninstall_title);
		builder.setMessage(getString(R.string.uninstall_confirm, new Object[] {
			line.toString()
		}));
		builder.setPositiveButton(R.string.yes,
				new ConfirmDeleteListener(this, items));
		builder.setNegativeButton(R.string.no,
				new DeleteListListener(this, items));
		builder.create();
	}

	/**
	 * Three routes. With mustDelete, the package files are removed directly (after an optional
	 * backup) and then the system uninstall is requested. Otherwise, without auto backup, each
	 * package goes straight to AppUtils.uninstallApp. With auto backup on, uninstallPackages asks
	 * for confirmation first.
	 */
	private void deleteApps(List items, final boolean mustDelete, boolean isBackup) {
		if (mustDelete) {
			for (final AppItem appEntry : (Iterable<AppItem>) items) {
				if (isBackup) {
					DeepUninstallerApp.getInstance().backupApp(appEntry);
				}
				// The odex path is the source with a trailing apk replaced: /system/app/Foo.apk
				// maps to /system/app/Foo.odex. A source not ending in apk yields the same path as
				// the apk.
				final File odex = new File(appEntry.source.replaceAll(
						"apk$", "odex"));
				final File apk = new File(appEntry.source);
				if (odex.exists()) {
					odex.delete();
				}
				apk.delete();
				// If File.delete left either file in place, a root shell rm -f is tried with a 10
				// second wait; an exception there is ignored.
				if (apk.exists() || odex.exists()) {
					try {
						com.stericson.RootTools.RootTools.getShell().run(new com.stericson.RootTools.c.Command("rm -f "
								+ shellQuote(apk.getPath()) + " " + shellQuote(odex.getPath()))).waitFor(10000);
					} catch (Exception e) {
					}
				}
				// Runs for every item after the file step, whether or not the files are gone.
				AppUtils.uninstallApp(this, appEntry.packageName);
			}
		} else if (!preferences.isAutoBackUp()) {
			for (final AppItem appEntry : (Iterable<AppItem>) items) {
				AppUtils.uninstallApp(this, appEntry.packageName);
			}
		} else {
			uninstallPackages(items);
		}
	}

	/**
	 * isAutoCall is passed on to UpdateCheckCallback; onCreate passes false on the first run and
	 * true afterwards.
	 */
	private void checkForUpdate(boolean isAutoCall) {
		and.ksgo.vavo.OfferManager.getInstance(this).checkUpdate(this,
				new UpdateCheckCallback(this, isAutoCall));
	}

	/**
	 * Swaps the placeholder for the banner only when an offer exists, its text is non-empty and
	 * bindShown is false.
	 */
	static void showBindBanner(DeepUninstallerActivity activity) {
		if (and.ksgo.vavo.OfferManager.getInstance(activity).hasBindOffer()) {
			and.ksgo.vavo.BindInfo bindInfo = and.ksgo.vavo.OfferManager.getInstance(activity).getBindInfo();
			if (bindInfo != null && bindInfo.text != null && bindInfo.text.length() > 0
					&& !activity.bindShown) {
				activity.findViewById(R.id.banner_placeholder).setVisibility(View.GONE);
				activity.findViewById(R.id.banner_layout).setVisibility(View.VISIBLE);
				((TextView) activity.findViewById(R.id.banner_text)).setText(bindInfo.text);
				activity.findViewById(R.id.banner_button).setOnClickListener(
						new BindClickListener(activity, bindInfo));
			}
		}
	}

	/**
	 * Needs root: without it, only a toast naming the app appears; with it, an indeterminate
	 * dialog opens and MoveToDataTask runs on a new thread.
	 */
	static void startMoveToData(DeepUninstallerActivity activity,
			AppItem appEntry) {
		if (!com.stericson.RootTools.RootTools.isAccessGiven()) {
			activity.showToast(activity.getString(R.string.toast_no_root, appEntry.label));
		} else {
			activity.createProgressDialog(activity.getString(R.string.progress_processing),
					activity.getString(R.string.progress_open_hint));
			new Thread(new MoveToDataTask(activity, appEntry)).start();
		}
	}

	/**
	 * Looks the new package up and wraps it in an AppItem with the default icon. It then adds the
	 * item to the system or user adapter according to the systemApp flag. Both lists are re-sorted
	 * and redrawn, and the selection panel is refreshed if it exists. A package that is already
	 * gone at lookup time is ignored.
	 */
	static void addApp(DeepUninstallerActivity activity, String packageName) {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
			AppItem appEntry = AppUtils.createAppEntry(activity.getBaseContext(),
					activity.getPackageManager(), info, activity.icon);
			ListItem item = new ListItem(appEntry);
			if (((AppItem) item.data).systemApp) {
				activity.appListAdapter.add(item);
				activity.systemCounter.setMessage(activity.systemApps.size());
			} else {
				activity.userListAdapter.add(item);
				activity.userCounter.setMessage(activity.userApps.size());
			}
			activity.sortLists();
			activity.userListAdapter.notifyDataSetChanged();
			activity.appListAdapter.notifyDataSetChanged();
			if (activity.actionPanel != null) {
				activity.actionPanel.refresh();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Static bridge to the private deleteApps.
	 */
	static void runDeleteApps(DeepUninstallerActivity activity, List items,
			boolean mustDelete, boolean isBackup) {
		activity.deleteApps(items, mustDelete, isBackup);
	}

	/**
	 * Root is checked before asking, so without it the user only sees a toast; OK hands the app to
	 * MoveToSystemListener.
	 */
	static void confirmMoveToSystem(DeepUninstallerActivity activity,
			AppItem appEntry) {
		if (!com.stericson.RootTools.RootTools.isAccessGiven()) {
			activity.showToast(activity.getString(R.string.toast_no_root, appEntry.label));
		} else {
			AlertBuilder builder = new AlertBuilder(activity);
			builder.setTitle(R.string.hint_title);
			builder.setMessage(activity.getString(R.string.confirm_root_uninstall, appEntry.label));
			builder.setPositiveButton(R.string.ok,
					new MoveToSystemListener(activity, appEntry));
			builder.setNegativeButton(R.string.cancel, null);
			builder.create();
		}
	}

	/**
	 * Proceed runs SystemMoveRebootListener, and later just closes the dialog.
	 */
	static void showSystemMoveRebootDialog(DeepUninstallerActivity activity, String name) {
		AlertBuilder builder = new AlertBuilder(activity);
		builder.setTitle(R.string.hint_title);
		builder.setMessage(activity.getString(R.string.proceed_message, name));
		builder.setPositiveButton(R.string.proceed, new SystemMoveRebootListener(activity));
		builder.setNegativeButton(R.string.later, null);
		builder.create();
	}

	/**
	 * Removes a package with root in several steps. It deletes the odex and apk, runs pm uninstall
	 * with a 30 second wait, and retries any leftover file with rm -f. It then removes the data
	 * directory and the dalvik-cache entry. Returns false only if a step throws; the commands'
	 * exit status does not affect the result.
	 */
	static boolean uninstallWithRoot(AppItem appItem) {
		try {
			final File odex = new File(appItem.source.replaceAll(
					"apk$", "odex"));
			final File apk = new File(appItem.source);
			if (odex.exists()) {
				odex.delete();
			}
			apk.delete();
			com.stericson.RootTools.RootTools.getShell().run(
					new com.stericson.RootTools.c.Command("pm uninstall "
							+ shellQuote(appItem.packageName)))
					.waitFor(30000);
			if (apk.exists()) {
				com.stericson.RootTools.RootTools.getShell()
						.run(new com.stericson.RootTools.c.Command("rm -f " + shellQuote(appItem.source)))
						.waitFor(10000);
			}
			if (odex.exists()) {
				com.stericson.RootTools.RootTools.getShell()
						.run(new com.stericson.RootTools.c.Command("rm -f " + shellQuote(odex.getPath())))
						.waitFor(10000);
			}
			com.stericson.RootTools.RootTools
					.getShell()
					.run(new com.stericson.RootTools.c.Command("rm -r "
									+ shellQuote("/data/data/" + appItem.packageName),
									"rm -r "
											+ shellQuote("/data/dalvik-cache/"
											+ appItem.source.substring(1).replace('/', '@')
											+ "@classes.dex")))
					.waitFor(10000);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
	 * sees one literal word; it's becomes 'it'\''s'.
	 */
	private static String shellQuote(String arg) {
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	/**
	 * Entries come from the app_actions array and are handled by SendAppListener for this app.
	 */
	static void showAppActions(DeepUninstallerActivity activity, AppItem appEntry) {
		AlertBuilder builder = new AlertBuilder(activity);
		builder.setTitle(activity.getString(R.string.app_actions_title, appEntry.label));
		builder.setItems(activity.getResources().getStringArray(R.array.app_actions),
				new SendAppListener(activity, appEntry));
		builder.create();
	}

	/**
	 * Proceed runs DataMoveRebootListener, and later just closes the dialog.
	 */
	static void showDataMoveRebootDialog(DeepUninstallerActivity activity, String name) {
		AlertBuilder builder = new AlertBuilder(activity);
		builder.setTitle(R.string.hint_title);
		builder.setMessage(activity.getString(R.string.proceed_message, name));
		builder.setPositiveButton(R.string.proceed, new DataMoveRebootListener(activity));
		builder.setNegativeButton(R.string.later, null);
		builder.create();
	}

	// tries the known bluetooth share activities one after another
	static void sendViaBluetooth(DeepUninstallerActivity activity, String path) {
		activity.showToast(R.string.toast_bluetooth_sending);
		// The file is shared as a file URI. Each next candidate is tried only when the previous
		// launch throws, and a failure toast follows the third.
		Uri uri = Uri.fromFile(new File(path));
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("*/*");
			intent.setClassName("com.android.bluetooth",
					"com.android.bluetooth.opp.BluetoothOppLauncherActivity");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("*/*");
				intent.setClassName("com.android.bluetooth",
						"com.broadcom.bt.app.opp.OppLauncherActivity");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				activity.startActivity(intent);
			} catch (Exception e2) {
				e2.printStackTrace();
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("*/*");
					intent.setClassName("com.mediatek.bluetooth",
							"com.mediatek.bluetooth.BluetoothShareGatewayActivity");
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					activity.startActivity(intent);
				} catch (Exception e3) {
					e3.printStackTrace();
					activity.showToast(R.string.toast_bluetooth_failed);
				}
			}
		}
	}

	/**
	 * The title is red and bold over its full length; the message joins three strings, and only
	 * the middle one is bold.
	 */
	static void showNoticeDialog(DeepUninstallerActivity activity) {
		AlertBuilder builder = new AlertBuilder(activity);
		SpannableStringBuilder title = new SpannableStringBuilder(
				activity.getString(R.string.notice_dialog_title));
		title.setSpan(new RedBoldSpan(activity), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setTitle(title);
		SpannableStringBuilder message = new SpannableStringBuilder(
				activity.getString(R.string.notice_dialog_message_start));
		// start marks where the bold text begins. Because the span is EXCLUSIVE_EXCLUSIVE, the end
		// text appended after setSpan stays outside the bold range.
		int start = message.length();
		message.append(activity.getString(R.string.notice_dialog_message_bold));
		message.setSpan(new BoldStyleSpan(activity), start, message.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		message.append(activity.getString(R.string.notice_dialog_message_end));
		builder.setMessage(message);
		builder.setPositiveButton(R.string.understood, new NoOpListener(activity));
		builder.create();
	}

	/**
	 * Each list uses its own saved sort order: false selects the user list's order and true the
	 * system list's.
	 */
	final void sortLists() {
		userListAdapter.sort(SortComparators.getComparator(preferences.getSortOrder(false)));
		appListAdapter.sort(SortComparators.getComparator(preferences.getSortOrder(true)));
	}

	/**
	 * OK goes to ConfirmRefreshListener and cancel to RefreshListener, so both answers lead
	 * somewhere.
	 */
	static void showConfirmDialog(DeepUninstallerActivity activity) {
		AlertBuilder builder = new AlertBuilder(activity);
		builder.setTitle(R.string.hint_title);
		builder.setMessage(R.string.question_message);
		builder.setPositiveButton(R.string.ok, new ConfirmRefreshListener(activity));
		builder.setNegativeButton(R.string.cancel, new RefreshListener(activity));
		builder.create();
	}

	// remounts /system writable once when root access is given
	final void prepareSystemWrite() {
		// If root is missing on the first call, later calls do not retry, since rootChecked is set
		// unconditionally below. The remount is skipped when /system/app is already writable.
		if (!rootChecked && com.stericson.RootTools.RootTools.isAccessGiven()
				&& !new File("/system/app").canWrite()) {
			com.stericson.RootTools.RootTools.remount("/system", "RW");
		}
		rootChecked = true;
	}

	static void requestRescan(DeepUninstallerActivity activity) {
		// The rescan itself happens in the next onResume.
		activity.needsRescan = true;
	}

	static void showNoticeInfo(DeepUninstallerActivity activity) {
		AlertBuilder builder = new AlertBuilder(activity);
		builder.setTitle(R.string.notice_title);
		builder.setMessage(R.string.notice_message);
		builder.setPositiveButton(R.string.got_it, null);
		builder.create();
	}

	static void markBindShown(DeepUninstallerActivity activity) {
		// Sets only the in-memory flag; the stored bindShowed value is read in onCreate and is not
		// written here.
		activity.bindShown = true;
	}

	static void checkForUpdateAuto(DeepUninstallerActivity activity) {
		activity.checkForUpdate(true);
	}

	@Override
	public final void onSort() {
		AlertBuilder builder = new AlertBuilder(this);
		builder.setTitle(R.string.sort_order);
		builder.setItems(getResources().getTextArray(
				currentTab == 1 ? R.array.sort_option_2
						: R.array.sort_option_1),
				preferences.getSortOrder(currentTab == 1),
				new SortDialogClickListener(this));
		builder.create();
	}

	@Override
	public final void onTabSelected(int position) {
		// Only moves the pager; onPageSelected then updates currentTab and the views.
		pager.setCurrentItem(position);
	}

	/**
	 * Builds a search or store link for the chosen source, opens it with ACTION_VIEW and logs a
	 * search event named after the source. Non-breaking spaces are stripped only for the baidu and
	 * google sources. The market source appends the query unencoded as a package id. The
	 * one-argument URLEncoder.encode uses the platform default charset. A source matching no
	 * branch leaves the URL empty, and any launch failure is swallowed.
	 */
	final void searchWith(MarketSource source, String query) {
		StringBuilder url = new StringBuilder();
		if (source == MarketSource.baidu) {
			url.append("http://m.baidu.com/s?from=1588a&word=");
			url.append(URLEncoder.encode(query.replaceAll("\u00a0", "")));
		} else if (source == MarketSource.google) {
			url.append("http://www.google.com.hk/search?q=");
			url.append(URLEncoder.encode(query.replaceAll("\u00a0", "")));
		} else if (source == MarketSource.market) {
			url.append("market://details?id=");
			url.append(query);
		} else if (source == MarketSource.easou) {
			url.append("http://wap.easou.com/?q=");
			url.append(URLEncoder.encode(query));
		} else if (source == MarketSource.soso) {
			url.append("http://fwd.3g.qq.com:8080/forward.jsp?bid=735&cd_f=72061&key=");
			url.append(URLEncoder.encode(query));
		}
		try {
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.setData(Uri.parse(url.toString()));
			startActivity(launchIntent);
			com.a.a.Analytics.onEvent(this, "search", "type_" + source);
			return;
		} catch (Exception e) {
			return;
		}
	}

	final void showToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * For a single app, the warning depends on getStartupType. 0 moves at once with no dialog, 1
	 * warns about autostart, 2 about a widget, and any other value about both. Several apps always
	 * get the batch warning. An empty label is replaced by a generic name.
	 */
	public final void confirmMove(String label,
			final ArrayList selectedList) {
		if (TextUtils.isEmpty(label)) {
			label = getString(R.string.this_app);
		}
		String message = null;
		if (selectedList.size() == 1) {
			int type = getStartupType(this,
					((AppItem) selectedList.get(0)).packageName);
			if (type == 0) {
				moveApps(selectedList);
				return;
			}
			if (type == 1) {
				message = getString(R.string.uninstall_warn_autostart,
						label);
			} else if (type == 2) {
				message = getString(R.string.uninstall_warn_widget,
						label);
			} else {
				message = getString(
						R.string.uninstall_warn_autostart_widget, label);
			}
		} else {
			message = getString(R.string.uninstall_warn_batch);
		}
		AlertBuilder builder = new AlertBuilder(this);
		builder.setTitle(R.string.hint_title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok,
				new MoveAppsListener(this, selectedList));
		builder.setNegativeButton(R.string.cancel, null);
		builder.create();
	}

	/**
	 * Null or empty lists do nothing. Without root, each app's details screen is opened and a
	 * rescan is flagged for when the user returns; apps whose screen fails to open are skipped.
	 * With root, a determinate dialog sized to the list opens and MoveAppsTask runs on a new
	 * thread.
	 */
	public final void moveApps(final ArrayList selectedList) {
		if (selectedList != null && selectedList.size() > 0) {
			prepareSystemWrite();
			if (!com.stericson.RootTools.RootTools.isAccessGiven()) {
				for (com.zallenex.deepuninstaller.AppItem app : (ArrayList<AppItem>) selectedList) {
					try {
						startActivity(AppUtils.createAppDetailsIntent(app.packageName));
						needsRescan = true;
					} catch (Exception localException) {
						continue;
					}
				}
				return;
			}
			createProgressDialog(getString(R.string.progress_open), getString(R.string.progress_open_hint), selectedList.size());
			new Thread(new MoveAppsTask(this,selectedList)).start();
			return;
		}
	}

	/**
	 * Empty lists return at once. With mustDelete and root, a force-delete dialog appears; with
	 * mustDelete and no root, a dialog offers alternatives. Without mustDelete, a silent-uninstall
	 * confirmation appears only when root is given and the preference is on. Otherwise deleteApps
	 * runs with mustDelete false.
	 */
	public final void confirmDelete(final List selectedList,
			final boolean mustDelete) {
		if (selectedList.size() == 0) {
			return;
		}
		prepareSystemWrite();
		if (mustDelete) {
			if (com.stericson.RootTools.RootTools.isAccessGiven()) {
				final AlertBuilder adviser = new AlertBuilder(this);
				final ConditionalDeleteListener backupClick = new ConditionalDeleteListener(this, selectedList, mustDelete);
				final ForcedDeleteListener deleteClick = new ForcedDeleteListener(this, selectedList, mustDelete);
				SpannableStringBuilder message;
				if (selectedList.size() != 1) {
					adviser.setTitle(R.string.confirm_batch_title);
					final StringBuffer names = new StringBuffer();
					boolean first = true;
					for (AppItem appEntry : (List<AppItem>) selectedList) {
						if (!first) {
							names.append(",");
						}
						names.append(appEntry.label);
						first = false;
					}
					message = new SpannableStringBuilder(getString(R.string.confirm_batch_message, new Object[] {
							String.valueOf(selectedList.size()), names.toString()}));
					
				} else {
					adviser.setTitle(R.string.confirm_title);
					message = new SpannableStringBuilder(getString(R.string.confirm_message, new Object[] {
						((AppItem) selectedList.get(0)).label }));
				}
				// index marks the end of the main text, so only the appended force tip turns red.
				final int index = message.length();
				message.append(getString(R.string.tip_force_confirm));
				final ForegroundColorSpan style = new ForegroundColorSpan(Color.RED);
				message.setSpan(style, index, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				adviser.setMessage(message);
				adviser.setPositiveButton(R.string.force, deleteClick);
				// backupClick serves the neutral button and deleteClick the force button; both
				// carry the same list and mustDelete.
				adviser.setNeutralButton(backupClick);
				adviser.setNegativeButton(R.string.cancel,	null);
				adviser.create();
			} else {
				// Without root, the dialog offers RootSearchListener and CleanupListener instead
				// of deletion.
				final AlertBuilder adviser = new AlertBuilder(this);
				adviser.setTitle(R.string.delete_system_title);
				adviser.setMessage(R.string.delete_system_message);
				adviser.setPositiveButton(R.string.root, new RootSearchListener(this));
				adviser.setNeutralButton(getString(R.string.clear),new CleanupListener(this));
				adviser.setNegativeButton(R.string.cancel, null);
				adviser.create();
			}
		} else if (com.stericson.RootTools.RootTools.isAccessGiven() && preferences.isSilentUninstall()) {
			final AlertBuilder adviser = new AlertBuilder(this);
			final DeleteConfirmListener deleteClick = new DeleteConfirmListener(this, selectedList, mustDelete);
			if (selectedList.size() != 1) {
				adviser.setTitle(R.string.confirm_batch_title);
				final StringBuffer names = new StringBuffer();
				boolean first = true;
				for (AppItem appEntry : (List<AppItem>) selectedList) {
					if (!first) {
						names.append(",");
					}
					names.append(appEntry.label);
					first = false;
				}
				adviser.setMessage(getString(R.string.confirm_batch_message, new Object[] {
						selectedList.size(), names.toString()
					}));
			} else {
				adviser.setTitle(R.string.confirm_title);
				adviser.setMessage(getString(R.string.confirm_message,
						new Object[] { ((AppItem) selectedList.get(0)).label }));
			}
			adviser.setPositiveButton(R.string.ok,deleteClick);
			adviser.setNegativeButton(R.string.cancel,null);
			adviser.create();
		} else {
			deleteApps(selectedList, mustDelete, false);
		}
	}

	/**
	 * Android refuses to uninstall a package that holds an active device admin. So if any active
	 * admin belongs to the package, a dialog offers deactivation plus uninstall through
	 * ComponentUninstallListener, and the method returns true. Only the first matching admin is
	 * used. Returns false when the package has none.
	 */
	public final boolean checkDeviceAdmin(final AppItem appEntry) {
		final String packageName = appEntry.packageName;

		activeAdmins.clear();
		DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		List<ComponentName> mAdmins = mDPM.getActiveAdmins();
		if (mAdmins != null) {
			for (int i = 0; i < mAdmins.size(); i++) {
				activeAdmins.add(mAdmins.get(i));
			}
		}
		ComponentName target = null;
		for (ComponentName activeAdmin : activeAdmins) {
			if (activeAdmin.getPackageName().equals(packageName)) {
				target = activeAdmin;
				break;
			}
		}
		if (target != null) {
			final String appName = appEntry.label;
			AlertBuilder builder = new AlertBuilder(this);
			builder.setTitle(R.string.hint_title);
			builder.setMessage(R.string.uninstall_deviceadmin_confirm);
			builder.setPositiveButton(R.string.deactive_and_uninstall, new ComponentUninstallListener(this, target));
			builder.setNegativeButton(R.string.cancel, null);
			builder.create();
			return true;
		}
		return false;
	}

	@Override
	public final void onStartSelection() {
		preferences.setReady(true);
		userCounter.setVisible(false);
		systemCounter.setVisible(false);
		actionPanel.display();
		toolbarController.setCancelVisible(false);
		if (currentTab == 0) {
			actionPanel.show(userApps);
			toolbarController.setCancelVisible(true);
		} else if (currentTab == 1) {
			actionPanel.show(systemApps);
		}
		pager.setVisibility(View.GONE);
		tabBar.setVisibility(View.GONE);
		tabContainer.setVisibility(View.GONE);
		switcherView.setVisibility(View.GONE);
		searchBox.setVisibility(View.GONE);
		updateTagView.setVisibility(View.GONE);
	}

	final void showToast(int stringId) {
		Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onEndSelection() {
		preferences.setReady(false);
		actionPanel.hide();
		toolbarController.setCancelVisible(false);
		pager.setVisibility(View.VISIBLE);
		tabBar.setVisibility(View.VISIBLE);
		tabContainer.setVisibility(View.VISIBLE);

		if (currentTab == 0) {
			tipHandler.setTipArray(R.array.tips_applist);
			searchBox.setVisibility(View.VISIBLE);
			userCounter.setVisible(true);
		} else if (currentTab == 1) {
			tipHandler.setTipArray(R.array.tips_systemlist);
			searchBox.setVisibility(View.VISIBLE);
			systemCounter.setVisible(true);
		}
		toolbarController.reset();
		refreshTagView();
		if (DeepUninstallerApp.getInstance().enabled) {
			this.switcherView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onToggle() {
		userCounter.setVisible(false);
		if (currentTab == 0) {
			actionPanel.show(userApps);
			userCounter.setVisible(false);
		} else if (currentTab == 1) {
			actionPanel.show(systemApps);
			systemCounter.setVisible(false);
		}
	}

	@Override
	public final void onToggleSelectAll() {
		actionPanel.toggleSelectAll();
	}

	/**
	 * Reads the same tagUpdate preference as refreshTagView, but drives the tools-page tag instead
	 * of updateTagView.
	 */
	public final void updateTagVisibility() {
		if (preferences.getBoolean("tagUpdate", false)) {
			findViewById(R.id.tools_tag_update).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tools_tag_update).setVisibility(View.GONE);
		}
	}

	@Override
	public final void onShake() {
		if (this.currentTab != 2 && preferences.isShakeDetectorOn()) {
			vibrator.vibrate(50L);
			if (preferences.isReady()) {
				onEndSelection();
				toolbarController.setCleanMode(false);
			} else {
				onStartSelection();
				toolbarController.setCleanMode(true);
			}
		}
	}

	public final void refreshTagView() {
		if (preferences.getBoolean("tagUpdate", false)) {
			updateTagView.setVisibility(View.VISIBLE);
		} else {
			updateTagView.setVisibility(View.GONE);
		}
	}

	public final void showInfoDialog() {
		AlertBuilder builder = new AlertBuilder(this);
		builder.setTitle(R.string.about_title);
		builder.setMessage(getString(R.string.about_message, getString(R.string.app_name)));
		builder.setPositiveButton(R.string.got_it, null);
		builder.create();
	}

	public final void searchDeviceModel() {
		// Searches for the model, a space and the root string, so a model X1 gives X1 followed by
		// the root label.
		StringBuilder builder = new StringBuilder(Build.MODEL);
		builder.append(" ");
		searchWith(MarketSource.baidu, builder.toString()+ getString(R.string.root));
	}

	public final void showRootStatus() {
		// prepareSystemWrite runs first, so on the first check the remount is also attempted.
		prepareSystemWrite();
		if (!com.stericson.RootTools.RootTools.isAccessGiven()) {
			showToast(R.string.toast_root_disabled);
		} else {
			showToast(R.string.toast_root_enabled);
		}
	}

	public final void createShortcut() {
		// The shortcut launches this activity with ACTION_MAIN under the short app name.
		Intent shortcutIntent = new Intent(this, DeepUninstallerActivity.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		AppUtils.addShortcut(this, shortcutIntent,
				getString(R.string.app_short_name));
		showToast(R.string.toast_shortcut_added);
	}

	/*
	 * gets called by the view switcher
	 */
	@Override
	public View makeView() {
		// Each tip view's container sends clicks to onClick, which offers to hide the tips.
		RelativeLayout view = (RelativeLayout) View.inflate(this, R.layout.tips, null);

		View tipsView = view.findViewById(R.id.container);
		tipsView.setOnClickListener(this);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results that carry data only log the changed extra.
		if (resultCode == RESULT_CANCELED && data != null) {
			AppLog.logInfo("onActivityResult changed:"
					+ data.getBooleanExtra(changedExtraKey, false));
		}
		// Request code 100 is the settings screen opened in onClick. If it reports cacheCleared,
		// the activity restarts by finishing and relaunching its own intent.
		if (resultCode == RESULT_OK && requestCode == 100) {
			if (data.getBooleanExtra("cacheCleared", false)) {
				Intent intent2 = getIntent();
				finish();
				startActivity(intent2);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		ViewSwitcher flipper;
		// Tapping a tip offers to turn tips off (HideTipListener) or only hide the switcher
		// (HideSwitcherListener).
		if (view.getId() == R.id.container) {
			flipper = this.switcherView;
			AlertBuilder builder = new AlertBuilder(this);
			builder.setTitle(R.string.hint_title);
			builder.setMessage(R.string.hint_message);
			builder.setPositiveButton(R.string.off,
					new HideTipListener(flipper, this));
			builder.setNeutralButton(getString(R.string.not_flush_off),
					new HideSwitcherListener(flipper));
			builder.setNegativeButton(R.string.cancel, null);
			builder.create();
		} else if (view.getId() == R.id.menu_settings) {
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			this.startActivityForResult(settingsIntent, 100);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Preferences are written and read before the rest of setup; bindShown is restored from
		// them here.
		sharedPrefs = getSharedPreferences("qidong", Context.MODE_PRIVATE);
		sharedPrefs.edit().putInt("jie", 2).commit();
		bindShown = sharedPrefs.getBoolean("bindShowed", false);
		
		
		com.a.a.Analytics.init(this);
		icon = getResources().getDrawable(android.R.drawable.sym_def_app_icon);
		preferences = new AppSettings(this);
		// This app-wide flag, taken from the show-tip preference, decides the tip switcher's
		// visibility here and in onEndSelection and onPageSelected.
		DeepUninstallerApp.getInstance().enabled = preferences.isShowTip();
		shakeDetector = new ShakeDetector(this);
		shakeDetector.addListener(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		userApps = new ArrayList();
		systemApps = new ArrayList();
		tipHandler = new TipRotateHandler(this);
		currentTab = 0; // default tab is appList
		userCounter = new DialogViews(findViewById(R.id.user_counter));
		userCounter.setTitle(R.string.app_tab_label);
		systemCounter = new DialogViews(findViewById(R.id.system_counter));
		systemCounter.setTitle(R.string.system_tab_label);
		systemCounter.setVisible(false);

		toolbarController = new ButtonBarController(findViewById(R.id.buttonbar));
		// Clean mode starts from the saved selection state.
		toolbarController.setCleanMode(preferences.isReady());
		toolbarController.setListener(this);
		switcherView = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		switcherView.setFactory(this);
		switcherView.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_down_in));
		switcherView.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_out));

		tipHandler
				.setTipArray(R.array.tips_applist);
		if (!DeepUninstallerApp.getInstance().enabled) {
			switcherView.setVisibility(View.GONE);
		}
		// apps list view
		userListView = (ListView) View.inflate(this, R.layout.listview, null);
		userListView.setOnItemClickListener(this);

		// The adapters wrap the still-empty userApps and systemApps, which exist before
		// LoadAppsTask starts below. Each adapter is also its list's scroll listener.
		userListAdapter = new UserAppListAdapter(this, userListView, userApps);
		userListView.setOnScrollListener(userListAdapter);
		// CountObserver watches the user adapter, while the system adapter gets NoopDataObserver.
		userListAdapter.registerDataSetObserver(new CountObserver(this));

		// system list view
		systemListView = (ListView) View.inflate(this, R.layout.listview, null);
		systemListView.setOnItemClickListener(this);
		appListAdapter = new SystemAppListAdapter(this, systemListView, systemApps);
		systemListView.setOnScrollListener(appListAdapter);
		appListAdapter.registerDataSetObserver(new NoopDataObserver(this));

		// tools list view
		toolsPageController = new ToolsPageController(this);
		toolsPageController.build();

		pager = (ViewPager) findViewById(R.id.viewPager);
		// The page order here fixes the indices used by currentTab: users, system, tools.
		List<View> pageItems = new ArrayList<View>();
		pageItems.add(userListView);
		pageItems.add(systemListView);
		pageItems.add(toolsPageController.rootView);
		pager.setAdapter(new MainPagerAdapter(pageItems));
		pager.setOnPageChangeListener(this);
		actionPanel = new AppListController(this, findViewById(R.id.moveToBar));
		tabContainer = findViewById(R.id.tabContainer);
		tabBar = (TabBar) findViewById(R.id.tabBar);
		// Icons come in normal/selected pairs, one pair per tab, in page order.
		tabBar.setup(
				getResources().getTextArray(R.array.main_tabs),
				new int[] { R.drawable.user_norm, R.drawable.user_sel,
						R.drawable.sys_norm, R.drawable.sys_sel,
						R.drawable.tool_norm, R.drawable.tool_sel });
		tabBar.setOnTabSelectedListener(this);

		// binding events
		searchBox = (EditText) this.findViewById(R.id.searchBox);
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		userListView.setAdapter(userListAdapter);
		systemListView.setAdapter(appListAdapter);
		loadPercentView = (TextView) findViewById(R.id.app_version);
		// The tag_money view is shown only when the task manager has no entries.
		if (!DeepUninstallerApp.getInstance().getTaskManager().hasEntries()) {
			findViewById(R.id.tag_money).setVisibility(View.VISIBLE);
		}
		View loadingView = findViewById(R.id.spinner);
		// App loading runs asynchronously, with the spinner view passed in.
		new LoadAppsTask(this, loadingView).execute(new Void[0]);
		packageReceiver = new PackageChangeReceiver(this);
		// Package add and remove broadcasts carry a package: data URI, hence the data scheme.
		// Because a scheme is set, the reinstallSystemApp action matches only when it is sent with
		// such data.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		filter.addAction("reinstallSystemApp");
		registerReceiver(packageReceiver, filter);

		// On the first run, the update check uses isAutoCall false and skips the remount attempt;
		// later runs try the remount first.
		if (preferences.isFirstRun()) {
			checkForUpdate(false);
		} else {
			prepareSystemWrite();
			checkForUpdate(true);
		}
		startService(new Intent(this, LocalService.class));
		findViewById(R.id.menu_settings).setOnClickListener(this);
		this.updateTagView = findViewById(R.id.tagUpdate);
		refreshTagView();
		// Message 201 reaches MainHandler two seconds after start.
		uiHandler.sendEmptyMessageDelayed(201, 2000L);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver and cancels a running rescan so neither outlives the activity.
		if (packageReceiver != null)
			unregisterReceiver(packageReceiver);
		if (scanTask != null && !scanTask.isCancelled())
			scanTask.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long rowId) {
		ListItem item = (ListItem) parent.getItemAtPosition(position);
		final AppItem appEntry = (AppItem) item.data;
		AlertBuilder builder = new AlertBuilder(this);
		View detailView = View.inflate(this, R.layout.dialog_title, null);

		// Install time is formatted with a fixed pattern and the Chinese locale.
		String installText = getString(R.string.msg_install, new SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINESE).format(new Date(appEntry.installTime)));

		TextView mSummaryWindow = (TextView) detailView
				.findViewById(R.id.current_window);
		mSummaryWindow.setSelected(true);
		mSummaryWindow.setText(installText + "");

		String packageText = getString(R.string.dialog_title2, appEntry.packageName);
		TextView message = (TextView) detailView.findViewById(R.id.app_title);
		message.setSelected(true);
		message.setText(packageText + "");

		builder.setView(detailView);
		// The system-app menu gains a system backup entry only when a lib backup exists under the
		// backup directory. hasBackup goes to SystemAppMenuListener because that entry shifts
		// later positions: the receiver entry is at index 5 with a backup and 4 without.
		if (appEntry.systemApp) {
			String backupDir = DeepUninstallerApp.backupDir;
			final File backup = new File(backupDir + File.separator
					+ appEntry.packageName + ".systembackup" + File.separator
					+ "lib");
			boolean hasBackup = backup.exists();

			String list[] = null;
			if (hasBackup) {
				list = new String[] {
							getString(R.string.menu_force_delete),
							getString(R.string.menu_uninstall_app_info),
							getString(R.string.menu_uninstall_market),
							getString(R.string.menu_store_restore),
							getString(R.string.system_backup),
							getString(R.string.menu_receiver),
							getString(R.string.uninstall_app, appEntry.label)
				};
			} else {
				list = new String[] {
							getString(R.string.menu_force_delete),
							getString(R.string.menu_uninstall_app_info),
							getString(R.string.menu_uninstall_market),
							getString(R.string.menu_store_restore),
							getString(R.string.menu_receiver),
							getString(R.string.uninstall_app, appEntry.label)
				};
			}
			builder.setItems(list, new SystemAppMenuListener(this,
					appEntry, hasBackup));
		} else {
			// Unmovable user apps use the fixed open_menu array. Movable ones get a list whose
			// first entry reads disable or enable depending on onSdCard.
			if (!appEntry.movable) {
				builder.setItems(getResources().getTextArray(R.array.open_menu),
						new AppMenuListener(this, appEntry));
			} else {
				String text = getString(appEntry.onSdCard ? R.string.menu_disable
						: R.string.menu_enable);
				String[] items2 = new String[] { 
						text,
						getString(R.string.menu_force_delete),
						getString(R.string.menu_uninstall_app_info),
						getString(R.string.uninstall_and_clean_data_title),
						getString(R.string.menu_uninstall_market), 
						getString(R.string.menu_store_restore),
						getString(R.string.menu_monitor),
						getString(R.string.uninstall_app, appEntry.label) };

				builder.setItems(items2, new ItemActionListener(this, appEntry));
			}
		}

		// Every app, system or user, gets the same uninstall button.
		builder.setPositiveButton(R.string.menu_uninstall,new UninstallAppListener(this, appEntry));

		builder.setNegativeButton(R.string.close, null);
		builder.create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves selection mode if it is active, else asks before exiting; either way the key
		// is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (preferences.isReady()) {
				onEndSelection();
				toolbarController.setCleanMode(false);
			} else {
				AlertBuilder builder = new AlertBuilder(this);
				builder.setTitle(R.string.hint_title);
				builder.setMessage(R.string.exit_message);
				builder.setPositiveButton(R.string.ok, new ExitDialogListener(this));
				builder.setNegativeButton(R.string.cancel, null);
				builder.create();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pageIndex) {
		currentTab = pageIndex;
		tabBar.select(pageIndex);
		switch (currentTab) {
		case 0:
			findViewById(R.id.menu_settings).setVisibility(View.GONE);
			this.toolbarController.setRootVisible(true);
			userCounter.setVisible(true);
			systemCounter.setVisible(false);
			if (preferences.isReady()) {
				onStartSelection();
				toolbarController.setCleanMode(true);
			} else {
				onEndSelection();
				toolbarController.setCleanMode(false);
			}
			if (DeepUninstallerApp.getInstance().enabled) {
				this.switcherView.setVisibility(View.VISIBLE);
				this.tipHandler.setTipArray(R.array.tips_applist);
			} else {
				this.switcherView.setVisibility(View.GONE);
			}
			this.searchBox.setVisibility(View.VISIBLE);
			// Only the user list reloads its visible icons when its page is selected.
			this.userListAdapter.loadVisibleIcons();
			break;
		case 1:
			findViewById(R.id.menu_settings).setVisibility(View.GONE);
			this.toolbarController.setRootVisible(true);
			userCounter.setVisible(false);
			systemCounter.setVisible(true);
			if (preferences.isReady()) {
				onStartSelection();
				toolbarController.setCleanMode(true);
			} else {
				onEndSelection();
				toolbarController.setCleanMode(false);
			}
			if (DeepUninstallerApp.getInstance().enabled) {
				this.switcherView.setVisibility(View.VISIBLE);
				this.tipHandler.setTipArray(R.array.tips_systemlist);
			} else {
				this.switcherView.setVisibility(View.GONE);
			}
			this.searchBox.setVisibility(View.VISIBLE);

			break;
		case 2:
			findViewById(R.id.menu_settings).setVisibility(View.VISIBLE);
			userCounter.setVisible(false);
			systemCounter.setVisible(false);
			switcherView.setVisibility(View.GONE);
			searchBox.setVisibility(View.GONE);
			toolbarController.setRootVisible(false);
			// The tools page reaches this activity through its activity field.
			this.toolsPageController.activity.updateTagVisibility();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shake detection runs only while the activity is in the foreground, started in onResume
		// and stopped here.
		this.shakeDetector.stop();
		com.a.a.Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.shakeDetector.start();
		com.a.a.Analytics.onResume(this);
		if (needsRescan) {
			needsRescan = false;
			// A scan still running is cancelled before the new one starts, so this path keeps at
			// most one RescanAppsTask active.
			if (scanTask != null) {
				scanTask.cancel(true);
			}
			scanTask = new RescanAppsTask(this, getPackageManager());
			scanTask.execute(new Void[0]);
		}
		this.toolsPageController.activity.updateTagVisibility();
	}
}
