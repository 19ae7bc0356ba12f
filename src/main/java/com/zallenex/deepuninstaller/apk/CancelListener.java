/*
 * Dialog button handler with an empty body, so choosing it changes nothing besides the dialog
 * closing.
 */
package com.zallenex.deepuninstaller.apk;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

  final ApkManagerActivity activity;

  CancelListener(ApkManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
