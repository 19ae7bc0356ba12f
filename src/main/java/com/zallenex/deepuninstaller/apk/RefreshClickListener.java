/*
 * Click handler that asks the activity to refresh its package list through refreshPackages.
 */
package com.zallenex.deepuninstaller.apk;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

  final ApkManagerActivity activity;

  RefreshClickListener(ApkManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.refreshPackages();
  }
}
