package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Asks MoveService to move one package, then closes the screen.
 */
final class MoveConfirmListener implements DialogInterface.OnClickListener {
	private final String packageName;

	MoveConfirmListener(final MoveActivity activity, final String packageName) {
		this.activity = activity;
		this.packageName = packageName;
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
		final Intent intent = new Intent(activity.getApplicationContext(), MoveService.class);
		// MoveService reads "action" and "pkg". Here 1 selects the move for this package.
		intent.putExtra("action", 1);
		intent.putExtra("pkg", packageName);
		activity.startService(intent);
		// The activity closes right away, so the move carries on in the service without it.
		activity.finish();
	}

	final MoveActivity activity;
}
