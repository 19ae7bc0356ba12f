package com.zallenex.deepuninstaller;

import android.database.DataSetObserver;

/**
 * Keeps the activity's counter equal to the size of appItems.
 */
final class CountObserver extends DataSetObserver {

	CountObserver(final DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method is called when the entire data set has changed, most likely
	 * through a call to {@link Cursor#requery()} on a {@link Cursor}.
	 */
	public final void onChanged() {
		super.onChanged();
		// Re-read on every data change, so the count never lags behind the list.
		activity.userCounter.setMessage(activity.userApps.size());
	}

	/**
	 * This method is called when the entire data becomes invalid, most likely
	 * through a call to {@link Cursor#deactivate()} or {@link Cursor#close()}
	 * on a {@link Cursor}.
	 */
	public final void onInvalidated() {
		super.onInvalidated();
	}

	final DeepUninstallerActivity activity;
}
