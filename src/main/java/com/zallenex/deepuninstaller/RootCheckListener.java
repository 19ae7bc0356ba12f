package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * Starts the root check on a background thread, then the update check.
 */
final class RootCheckListener implements DialogInterface.OnClickListener {

	RootCheckListener(final DeepUninstallerActivity activity) {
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
		// Started before the update check, so the root check runs alongside it rather than blocking the
		// UI thread.
		final Thread thread = new RootCheckThread(this);
		thread.start();
		DeepUninstallerActivity.checkForUpdateAuto(activity);
	}

	final DeepUninstallerActivity activity;
}
