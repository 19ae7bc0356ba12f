package com.zallenex.deepuninstaller.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs on the scanning thread and hands each parsed file to the handler, which updates the UI.
 */
public final class ApkScanner extends FileScanner {

  private Handler handler;
  private Context context;
  /**
   * @param handler
   * Used to send messages to the UI thread.
   */
  public ApkScanner(Context context, Handler handler) {
    this.handler = handler;
    this.context = context;
  }

  @Override
  public final void onScanFinished() {
    handler.sendEmptyMessage(1717504);
  }

  @Override
  public final void onFileFound(File file) {
    ApkInfo apk = parseApk(file);

    if (apk != null) {
      Message message = handler.obtainMessage(1717503);
      message.obj = apk;
      handler.sendMessage(message);
    }
  }

  /**
   * Reads the APK through PackageManager.getPackageArchiveInfo. Any failure, such as an unreadable
   * file, returns null and the file is skipped.
   */
  private ApkInfo parseApk(File file) {
    ApkInfo apk = null;
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo pkgInfo = pm.getPackageArchiveInfo(file.getPath(), 0);
      ApplicationInfo info = pkgInfo.applicationInfo;

      // With the archive as the source, labelRes and icon resolve inside that APK, not inside
      // this app.
      info.sourceDir = file.getPath();
      info.publicSourceDir = file.getPath();
      Resources res = pm.getResourcesForApplication(info);
      apk = new ApkInfo(this);
      CharSequence label = null;
      if (info.labelRes != 0) {
        label = res.getText(info.labelRes);
      }
      // Falls back from the label resource to the plain label, then to the package name, so the
      // label is never null.
      if (label == null) {
        if (info.nonLocalizedLabel != null) {
          label = info.nonLocalizedLabel;
        } else {
          label = info.packageName;
        }
      }

      apk.packageName = info.packageName;
      apk.label = label.toString();
      apk.versionCode = pkgInfo.versionCode;
      apk.versionName = pkgInfo.versionName;
      apk.icon = res.getDrawable(info.icon);
      apk.path = file.getPath();
      apk.size = file.length();
      apk.lastModified = file.lastModified();
      // The date is written as year-month-day text for display; lastModified keeps the raw value.
      apk.modifiedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified()));
    } catch (Exception e) {
      e.printStackTrace();
      apk = null;
    }

    return apk;
  }
}
