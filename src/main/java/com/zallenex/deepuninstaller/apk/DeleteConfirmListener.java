/*
 * On confirmation, deletes each selected file from storage and removes its item from the adapter.
 */
package com.zallenex.deepuninstaller.apk;

import android.content.DialogInterface;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

  final ApkManagerActivity activity;

  DeleteConfirmListener(ApkManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Walks visible positions from last to first, so a removal never shifts positions still to be
    // visited; only items visible under the current filter are considered.
    for (int i = activity.adapter.getCount() - 1; i >= 0; i--) {
      if (activity.adapter.getFilteredItem(i).selected) {
        new File(activity.adapter.getFilteredItem(i).info.path).delete();
        activity.adapter.remove(activity.adapter.getFilteredItem(i));
        activity.adapter.notifyDataSetChanged();
        ApkManagerActivity.headerBar.setMessage(activity.countSelected());
      }
    }
  }
}
