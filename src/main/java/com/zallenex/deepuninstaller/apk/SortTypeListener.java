/*
 * Applies the choice from the sort dialog. The index is stored under "type" and mapped to a
 * comparator: 0 status, 1 label, 2 modified date, 3 size. Any other index is saved but leaves the
 * order unchanged.
 */
package com.zallenex.deepuninstaller.apk;

import android.content.DialogInterface;

final class SortTypeListener implements android.content.DialogInterface.OnClickListener {
    final ApkManagerActivity activity;

    SortTypeListener(ApkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // prefsEditor is created by the sort button just before the dialog opens, so this listener
        // depends on that click having run.
        activity.prefsEditor.putInt("type", which);
        activity.sortType = which;
        if (activity.sortType == 0) {
            activity.adapter.sort(ApkManagerActivity.statusComparator);
        } else if (activity.sortType == 1) {
            activity.adapter.sort(ApkManagerActivity.nameComparator);
        } else if (activity.sortType == 2) {
            activity.adapter.sort(ApkManagerActivity.modifiedDateComparator);
        } else if (activity.sortType == 3) {
            activity.adapter.sort(ApkManagerActivity.sizeComparator);
        }
        activity.prefsEditor.commit();
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
