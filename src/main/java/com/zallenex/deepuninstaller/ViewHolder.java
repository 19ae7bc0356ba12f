/*
 * Caches a row's title and subtitle views so reused rows skip findViewById.
 */
package com.zallenex.deepuninstaller;

import android.widget.TextView;

final class ViewHolder {

	ViewHolder(final DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	final DeepUninstallerActivity activity;
	TextView titleView;
	TextView subtitleView;
}
