/*
 * List row state for one ApkInfo: install status text and code, plus the user's selection mark,
 * which starts unmarked.
 */
package com.zallenex.deepuninstaller.apk;

public final class ApkItem {

  public boolean installed;

  public boolean selected;

  public String status;

  public int statusCode;

  public ApkInfo info;

  final ApkManagerActivity activity;

  public ApkItem(ApkManagerActivity activity) {
    this.activity = activity;
    statusCode = 0;
    selected = false;
  }
}
