package com.zallenex.deepuninstaller;

import android.database.DataSetObserver;

/**
 * Observer that only calls the base methods. Registering it changes nothing, and the activity
 * field is stored but not read here.
 */
final class NoopDataObserver extends DataSetObserver {

	NoopDataObserver(final DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method is called when the entire data set has changed, most likely
	 * through a call to {@link Cursor#requery()} on a {@link Cursor}.
	 */
	public final void onChanged() {
		super.onChanged();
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
