/*
 * Builds the settings screen from fixed rows in the layout. Check rows save a boolean under their
 * tag key, and plain rows run an action chosen by their tag key in onClick. bindCheckItem and
 * bindItem fill a row's text and store the key as its tag, which onCheckedChanged and onClick read
 * back. Leaving through the back view or the back key returns RESULT_OK with the cacheCleared
 * flag, and refreshUpdateState restyles the update row from the stored tagUpdate value.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import and.ksgo.vavo.ScanResult;
import and.ksgo.vavo.OfferManager;

public class SettingsActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Returned to the caller in the result intent by finishWithResult.
	 */
	boolean cacheCleared = false;
	Handler handler = new SettingsHandler(this);
	LinearLayout itemContainer;
	/**
	 * Kept so refreshUpdateState can find the row's dot, icon and subtitle.
	 */
	private View checkUpdateItem;
	AppSettings settings;

	/**
	 * A null icon hides the icon view, a null or empty content hides the subtitle, and the cleaned
	 * marker is always hidden. The key goes into the row's tag for onClick.
	 */
	private View bindItem(View item, String key, String title, String content,
			Drawable icon) {
		((TextView) item.findViewById(R.id.app_name)).setText(title);
		TextView view = (TextView) item.findViewById(R.id.app_subtitle);
		view.setText(content);
		ImageView iconView = (ImageView) item.findViewById(R.id.app_icon);
		if (icon == null) {
			iconView.setVisibility(View.GONE);
		}
		ImageView cleanedView = (ImageView) item
				.findViewById(R.id.app_cleaned_ico);
		cleanedView.setVisibility(View.GONE);
		if (TextUtils.isEmpty(content)) {
			view.setVisibility(View.GONE);
		}
		item.setTag(key);
		item.setOnClickListener(this);
		return item;
	}

	private View bindCheckItem(View item, String key, String title,
			String subtitle, boolean checked) {
		((TextView) item.findViewById(R.id.app_name)).setText(title);
		TextView subTitleView = (TextView) item.findViewById(R.id.app_subtitle);
		subTitleView.setText(subtitle);
		if (TextUtils.isEmpty(subtitle)) {
			subTitleView.setVisibility(View.GONE);
		}
		CheckBox checkBox = (CheckBox) item.findViewById(R.id.setting_check_box);
		checkBox.setTag(key);
		// The stored value wins, so checked is only the default used when nothing is stored under
		// the key.
		checkBox.setChecked(settings.getBoolean(key, checked));
		// The listener is attached after setChecked, so restoring the stored value does not fire
		// onCheckedChanged and save it again.
		checkBox.setOnCheckedChangeListener(this);
		// A tap anywhere on the row goes through CheckBoxToggleListener with this checkbox.
		item.setOnClickListener(new CheckBoxToggleListener(this, checkBox));
		return item;
	}

	/**
	 * The title shows the found versionName and the body its description; cancel goes to
	 * LastTimeClickListener, and confirm hands the info to ApkDownloadListener.
	 */
	final void showUpdateDialog(ScanResult info) {
		AlertBuilder dialog = new AlertBuilder(this);
		dialog.setTitle(getString(R.string.update_found_title, info.versionName));
		dialog.setMessage(info.description);
		dialog.setNegativeButton(R.string.dialog_cancel, new LastTimeClickListener(this));
		dialog.setPositiveButton(R.string.update_confirm, new ApkDownloadListener(this, info));
		dialog.create();
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The back view and the back key both call this, so the caller gets RESULT_OK with the
	 * cacheCleared extra either way.
	 */
	final void finishWithResult() {
		Intent localIntent = new Intent();
		localIntent.putExtra("cacheCleared", cacheCleared);
		setResult(RESULT_OK, localIntent);
		finish();
	}

	public final void refreshUpdateState() {
		// When true, the row shows the dot and a red subtitle and hides its icon; when false, the
		// dot and subtitle are hidden and the icon shown.
		boolean needUpdate = settings.getBoolean("tagUpdate", false);
		if (needUpdate) {
			View dot = checkUpdateItem.findViewById(R.id.update_dot);
			dot.setVisibility(View.VISIBLE);
			View icon = checkUpdateItem.findViewById(R.id.app_icon);
			icon.setVisibility(View.GONE);
			View content = checkUpdateItem.findViewById(R.id.app_subtitle);
			content.setVisibility(View.VISIBLE);
			TextView contentTextView = (TextView) content;
			contentTextView.setTextColor(Color.RED);
			contentTextView.setText(R.string.update_local_info);
		} else {
			View dot = checkUpdateItem.findViewById(R.id.update_dot);
			dot.setVisibility(View.GONE);
			View icon = checkUpdateItem.findViewById(R.id.app_icon);
			icon.setVisibility(View.VISIBLE);
			View content = checkUpdateItem.findViewById(R.id.app_subtitle);
			content.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean checked) {
		String key = (String) btn.getTag();
		if ("showTip".equals(key)) {
			// showTip also flips the app-wide enabled flag at once, before the value is saved
			// below.
			DeepUninstallerApp app = DeepUninstallerApp.getInstance();
			if (checked) {
				app.enabled = true;
			} else {
				app.enabled = false;
			}
		}
		if ("silentUninstall".equals(key)) {
			// silentUninstall cannot be turned on without root. setChecked(false) calls back into
			// this method with false, and that call saves false, so the stored value stays off.
			if (checked && !com.stericson.RootTools.RootTools.isAccessGiven()) {
				btn.setChecked(false);
				return;
			}
		} else if ("checkMove".equals(key)) {

		} else if ("autoBackUp".equals(key)) {
		}
		// Every other key, and silentUninstall when it is allowed, is saved under its tag key.
		settings.putBoolean2(key, checked);
	}

	@Override
	public void onClick(View v) {
		// The back view is matched by id first; other rows are told apart by their tag key.
		if (v.getId() == R.id.settings_back) {
			finishWithResult();
		} else {
			String key = (String) v.getTag();
			if ("SHORT_CUT".equals(key)) {
				Intent localIntent = new Intent(this,
						DeepUninstallerActivity.class);
				localIntent.setAction("android.intent.action.MAIN");
				AppUtils.addShortcut(this, localIntent, getString(R.string.deep_uninstaller));
				showToast(getString(R.string.shortcut_completed));
			} else if ("reload_app".equals(key)) {
				showToast(getString(R.string.reload_app_tip));
				// CacheClearThread is given this activity and runs on its own thread; the toast
				// only announces it.
				new CacheClearThread(this).start();
			} else if ("feedBack".equals(key)) {
				com.feedback.Feedback.open(this);
			} else if ("checkUpdate".equals(key)) {
				showToast(getString(R.string.networking_update_info));
				OfferManager updateManager = OfferManager.getInstance(this);
				// The result goes to SettingsUpdateListener, which is given this activity.
				updateManager.checkUpdate(this, new SettingsUpdateListener(this));
			} else if ("starRate".equals(key)) {
				Intent localIntent = new Intent("android.intent.action.VIEW");
				// Opens this app's own store page from a market URI built with getPackageName().
				localIntent.setData(Uri.parse("market://details?id="
						+ getPackageName()));
				startActivity(localIntent);
			} else if ("shareFriend".equals(key)) {
				AppUtils.shareText(this,
						getString(R.string.share_title, getString(R.string.app_name_lable)),
						getString(R.string.share_message, settings.getDownloadLink()));
			} else if ("aboutUs".equals(key)) {
				AlertBuilder localAlertDialog = new AlertBuilder(this);
				localAlertDialog.setTitle(R.string.about_us);
				localAlertDialog.setMessage(getString(R.string.about_us_info, getString(R.string.app_name_lable)));
				localAlertDialog.setNegativeButton(R.string.cancel, null);
				localAlertDialog.create();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		findViewById(R.id.settings_back).setOnClickListener(this);
		Drawable drawable = getResources().getDrawable(R.drawable.ravi);
		// settings must exist before any bindCheckItem call, since each reads its stored value.
		settings = new AppSettings(this);

		itemContainer = (LinearLayout) findViewById(R.id.item_container);

		bindCheckItem(itemContainer.findViewById(R.id.item1),
				"checkClear", getString(R.string.watch_app_clear),
				getString(R.string.watch_app_clear_info),
				settings.isCheckClear());

		bindCheckItem(itemContainer.findViewById(R.id.item2),
				"openShakeDetector",
				getString(R.string.open_shake_detector),
				getString(R.string.shake_detector_info),
				settings.isShakeDetectorOn());
		bindCheckItem(itemContainer.findViewById(R.id.item3),
				"silentUninstall",
				getString(R.string.silent_uninstall),
				getString(R.string.silent_uninstall_info),
				settings.isSilentUninstall());

		bindCheckItem(itemContainer.findViewById(R.id.item4),
				"checkMove", getString(R.string.watch_new_app),
				getString(R.string.watch_new_app_info),
				settings.isCheckMove());

		// showTip appears checked only when both the stored flag and the app-wide enabled flag are
		// true.
		bindCheckItem(
				itemContainer.findViewById(R.id.item5), "showTip",
				getString(R.string.no_title),
				"",
				(settings.isShowTip())
						&& DeepUninstallerApp.getInstance().enabled);

		bindItem(itemContainer.findViewById(R.id.item6), "SHORT_CUT",
				getString(R.string.add_shortcut),
				getString(R.string.add_shortcut_info), drawable);

		bindItem(itemContainer.findViewById(R.id.item7), "reload_app",
				getString(R.string.reload_app),
				getString(R.string.reload_info), drawable);

		bindItem(itemContainer.findViewById(R.id.item9), "shareFriend",
				getString(R.string.setting_share), "", drawable);

		bindItem(itemContainer.findViewById(R.id.item8),
				"feedBack",
				getString(R.string.feedback),
				"", drawable);

		// The update row is kept in checkUpdateItem so that refreshUpdateState at the end of
		// onCreate can style it.
		checkUpdateItem = (View) itemContainer.findViewById(R.id.item10);
		checkUpdateItem = bindItem(checkUpdateItem, "checkUpdate",
				getString(R.string.check_update),
				getString(R.string.setting_update),
				drawable);

		bindItem(itemContainer.findViewById(R.id.item11), "starRate",
				getString(R.string.star_item_info), "", drawable);

		// A null subtitle is hidden just like an empty one, since TextUtils.isEmpty treats both as
		// empty.
		bindItem(itemContainer.findViewById(R.id.item12), "aboutUs",
				getString(R.string.about_us), null, drawable);

		refreshUpdateState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with a repeat count of 0, finishes with the result, and the
		// event still goes to the superclass afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}
}
