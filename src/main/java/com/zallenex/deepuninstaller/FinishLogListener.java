package com.zallenex.deepuninstaller;

import android.view.View;

/**
 * Closes the log screen. The clicked view is ignored.
 */
final class FinishLogListener implements View.OnClickListener {

	FinishLogListener(final LogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	public final void onClick(final View v) {
		activity.finish();
	}

	final LogActivity activity;
}
