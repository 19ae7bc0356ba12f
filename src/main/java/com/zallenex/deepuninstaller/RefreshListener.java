package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * Refreshes without touching the selection. Any button click triggers it, because `which` is
 * ignored.
 */
final class RefreshListener implements DialogInterface.OnClickListener {

	RefreshListener(final DeepUninstallerActivity activity) {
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
		DeepUninstallerActivity.requestRescan(activity);
	}

	final DeepUninstallerActivity activity;
}
