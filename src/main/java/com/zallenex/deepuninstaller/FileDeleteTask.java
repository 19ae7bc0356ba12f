/*
 * Deletes the files of each given JunkAppInfo off the UI thread and reports progress to
 * CleanActivity.handler. The task checks the activity's cancelled flag before each item, so a
 * cancel stops the work between items but not during one.
 */
package com.zallenex.deepuninstaller;

import android.text.format.Formatter;

import java.util.Iterator;
import java.util.List;

final class FileDeleteTask implements Runnable {

	final CleanActivity activity;
	private final List items;

	FileDeleteTask(CleanActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void run() {
		long size = 0L;

		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			if (activity.cancelled) {
				break;
			}

			JunkAppInfo item = (JunkAppInfo) iterator.next();
			activity.handler.obtainMessage(1,
					activity.getString(R.string.sdfsdf, item.chineseName))
					.sendToTarget();
			// The size is read before deleting; getTotalSize caches its first result, so a size
			// computed earlier is reused here.
			size += item.getTotalSize();
			item.deleteFiles();
			activity.handler.sendEmptyMessage(2);
		}

		// Message 0 is sent whether or not the task was cancelled, so the busy dialog always
		// closes.
		activity.handler.sendEmptyMessage(0);
		if (!activity.cancelled) {
			String cleanedString;
			// Several items get a total-size summary; a single item gets its name together with
			// the size.
			if (items.size() > 1) {
				cleanedString = activity
						.getString(
								R.string.dialog_message_delete_summary,
								Formatter.formatFileSize(
										activity.getApplicationContext(), size));
			} else {
				String itemname = ((JunkAppInfo) items.get(0)).chineseName;
				cleanedString = activity
						.getString(
								R.string.dialog_message_delete_summary1,
								itemname,
								Formatter.formatFileSize(
										activity.getApplicationContext(), size));
			}
			activity.handler.obtainMessage(3, cleanedString).sendToTarget();
		}
	}
}
