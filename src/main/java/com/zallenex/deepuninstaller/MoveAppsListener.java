package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Starts a batch uninstall of the list given at construction. Any button click triggers it.
 */
final class MoveAppsListener implements DialogInterface.OnClickListener {
	private final ArrayList apps;

	MoveAppsListener(final DeepUninstallerActivity activity,
			final ArrayList apps) {
		this.activity = activity;
		this.apps = apps;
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
		// Passes the same list reference it was given. Changes made to that list before the click
		// are included.
		activity.moveApps(apps);
	}

	final DeepUninstallerActivity activity;
}
