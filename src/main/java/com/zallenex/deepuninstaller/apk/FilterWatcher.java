/*
 * Passes the search box text to the adapter after every edit; the adapter trims and upper-cases it
 * and redraws only when it really changes.
 */
package com.zallenex.deepuninstaller.apk;

import android.text.Editable;
import android.text.TextWatcher;

final class FilterWatcher implements TextWatcher {
  final ApkManagerActivity activity;

  FilterWatcher(ApkManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    activity.adapter.setFilter(s.toString());
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
