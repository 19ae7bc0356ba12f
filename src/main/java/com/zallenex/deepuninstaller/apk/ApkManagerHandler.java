/*
 * Runs on the thread that created it and turns ApkScanner's messages into list updates. Each
 * parsed APK becomes an ApkItem whose status compares the file's version code with the installed
 * package's; the finish message hides the progress area, sorts by the saved preference and reports
 * the total.
 */
package com.zallenex.deepuninstaller.apk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zallenex.deepuninstaller.DeepUninstallerActivity;
import com.zallenex.deepuninstaller.R;

final class ApkManagerHandler extends Handler {
  final ApkManagerActivity activity;

  ApkManagerHandler(ApkManagerActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      // an APK file was parsed
      case 1717503:
        if (activity.contentLayout.getVisibility() != View.VISIBLE) {
          activity.contentLayout.setVisibility(View.VISIBLE);
        }
        ApkInfo apk = (ApkInfo) msg.obj;
        ApkItem apkItem = new ApkItem(activity);
        apkItem.info = apk;
        apkItem.installed = false;
        apkItem.status = activity.getString(R.string.status_not_install);
        apkItem.statusCode = 1;

        // NameNotFoundException means the package is not installed, so pInfo stays null and the
        // not-installed status with code 1 is kept.
        PackageInfo pInfo = null;
        try {
          pInfo = activity.getPackageManager().getPackageInfo(apk.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (pInfo != null) {
          apkItem.installed = true;
          // Example: file version 12 against installed 10 gives update (code 0), equal versions
          // give reinstall (2), file version 8 gives downgrade (3).
          if (apk.versionCode > pInfo.versionCode) {
            apkItem.status = activity.getString(R.string.status_update);
            apkItem.statusCode = 0;
          } else if (apk.versionCode == pInfo.versionCode) {
            apkItem.status = activity.getString(R.string.status_reinstall);
            apkItem.statusCode = 2;
          } else {
            apkItem.status = activity.getString(R.string.status_downgrade);
            apkItem.statusCode = 3;
          }
        }

        activity.adapter.resetCheckedCount();
        activity.adapter.add(apkItem);
        activity.adapter.notifyDataSetChanged();
        // getCount honours any active filter, so the shown count covers matching items only.
        activity.statusText.setText(activity.getString(R.string.scan_found_count,
            activity.adapter.getCount()));
        break;
      // the scan has finished
      case 1717504:
        activity.contentLayout.setVisibility(View.GONE);
        activity.adapter.resetCheckedCount();
        // Type 0 to 3 sorts by status, name, date or size; any other value keeps scan order.
        int type = activity.prefs.getInt("type", 0);
        if (type == 0) {
          activity.adapter.sort(ApkManagerActivity.statusComparator);
        } else if (type == 1) {
          activity.adapter.sort(ApkManagerActivity.nameComparator);
        } else if (type == 2) {
          activity.adapter.sort(ApkManagerActivity.modifiedDateComparator);
        } else if (type == 3) {
          activity.adapter.sort(ApkManagerActivity.sizeComparator);
        }
        activity.adapter.notifyDataSetChanged();
        // The toast appears only while the manager screen is flagged open.
        if (DeepUninstallerActivity.isApkManagerOpen) {
          activity.showToast(activity.getString(R.string.scan_finished_toast,
              activity.adapter.getCount()));
        }
        break;
    }
    super.handleMessage(msg);
  }
}
