/*
 * Acts on the row at activity.position according to the chosen menu entry: 0 installs its file, 1
 * deletes the file and drops the item, 2 and 3 open a web search for its label. The position is a
 * visible index, so each lookup goes through getFilteredItem to match the current filter.
 */
package com.zallenex.deepuninstaller.apk;

import android.content.DialogInterface;

import java.io.File;

final class ItemMenuListener implements DialogInterface.OnClickListener {

  final ApkManagerActivity activity;

  ItemMenuListener(ApkManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int item) {
    switch (item) {
      case 0:
        ApkInstaller.install(activity.context, new File(activity.adapter.getFilteredItem(
            activity.position).info.path));
        break;
      case 1:
        new File(activity.adapter.getFilteredItem(activity.position).info.path).delete();
        activity.adapter.remove(activity.adapter.getFilteredItem(activity.position));
        activity.adapter.notifyDataSetChanged();
        ApkManagerActivity.headerBar.setMessage(activity.countSelected());
        break;
      case 2:
        activity.openSearch(SearchEngine.baidu, activity.adapter.getFilteredItem(activity.position).info.label);
        break;
      case 3:
        activity.openSearch(SearchEngine.google, activity.adapter.getFilteredItem(activity.position).info.label);
        break;
    }
  }
}
