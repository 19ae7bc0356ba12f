package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * Clears the current selection and then refreshes. Any button click triggers both steps, because
 * `which` is ignored.
 */
final class ConfirmRefreshListener implements DialogInterface.OnClickListener {

	ConfirmRefreshListener(final DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 * 
	 * @param dialog
	 *            The dialog that was clicked.
	 * @param which
	 *            The button that was clicked (e.g.
	 *            {@link android.content.DialogInterface#BUTTON1}) or the
	 *            position of the item clicked.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
		// Leaves batch mode before asking for a rescan on return.
		activity.onEndSelection();
		DeepUninstallerActivity.requestRescan(activity);
	}

	final DeepUninstallerActivity activity;
}
