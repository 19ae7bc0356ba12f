/*
 * Plain data holder for one parsed APK file: package, label, icon, version, file path, size and
 * modification time, filled in by ApkScanner after construction.
 */
package com.zallenex.deepuninstaller.apk;

import android.graphics.drawable.Drawable;

public final class ApkInfo {

  public String packageName;

  public String label;

  public Drawable icon;

  public String versionName;

  public int versionCode;

  public String path;

  public long size;

  public long lastModified;

  public String modifiedDate;

  final ApkScanner apkParser;

  public ApkInfo(ApkScanner apkParser) {
    this.apkParser = apkParser;
  }
}
