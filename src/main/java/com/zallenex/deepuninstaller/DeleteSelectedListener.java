/*
 * Collects the data of every selected pending item, in list order, and passes it to
 * CleanActivity.showConfirmClean. When nothing is selected, the list passed on is empty.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class DeleteSelectedListener implements View.OnClickListener {

	final CleanActivity activity;

	DeleteSelectedListener(CleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		List list = new ArrayList();
		for (int i=0; i<activity.pendingItems.size(); i++) {
			ListItem entry = (ListItem) activity.pendingItems.get(i);
			if (entry.selected) {
				list.add((JunkAppInfo) entry.data);
			}
		}

		CleanActivity.showConfirmClean(activity, list);
	}
}
