package com.zallenex.deepuninstaller;

import android.view.View;

/**
 * Delegates the click to showClearLogDialog on the log activity. The view is ignored.
 */
final class ClearLogListener implements View.OnClickListener {

	ClearLogListener(final LogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	public final void onClick(final View v) {
		LogActivity.showClearLogDialog(activity);
	}

	final LogActivity activity;
}
