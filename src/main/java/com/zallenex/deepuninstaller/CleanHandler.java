/*
 * Runs on the handler's thread and applies the progress messages FileDeleteTask sends. Per item it
 * receives 1 (status text) then 2 (progress step). When the task ends it receives 0 (dismiss
 * dialog), then 3 (prune the list and show the summary) unless the clean was cancelled.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CleanHandler extends Handler {

	final CleanActivity activity;

	CleanHandler(CleanActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.busyDialog != null) {
				activity.busyDialog.dismiss();
			}

			// A message 0 without text only closes the dialog.
			if (msg.obj != null) {
				activity.showToast((String) msg.obj);
			}
		} else if (msg.what == 1) {
			if (activity.busyDialog != null) {
				activity.busyDialog.setMessage((String) msg.obj);
			}
		} else if (msg.what == 2) {
			if (activity.busyDialog != null) {
				activity.busyDialog.incrementProgress(1);
			}
		} else {
			if (msg.what == 3) {
				try {
					// Walking backwards keeps the remaining lower indices valid while entries are
					// removed.
					for (int i = activity.pendingItems.size() - 1; i >= 0; i--) {
						ListItem entry = (ListItem) activity.pendingItems.get(i);
						if (CleanActivity.containsApp(
								activity.cleanedItems, entry)) {
							activity.pendingItems.remove(entry);
						}
					}
				} catch (Throwable t) {
					// Any failure while pruning empties the whole list rather than leaving it half
					// pruned.
					activity.pendingItems.clear();
				}

				activity.adapter.notifyDataSetChanged();
				activity.hideSelectionBar();
				// Zero resets the header count after the clean.
				activity.headerBar.setMessage(0);

				activity.showToast((String) msg.obj);
				if (activity.pendingItems.size() == 0) {
					activity.findViewById(R.id.view_empty).setVisibility(
							View.VISIBLE);
				}
			}
		}
	}
}
