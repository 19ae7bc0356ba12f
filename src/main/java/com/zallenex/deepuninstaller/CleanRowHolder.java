/*
 * Caches the four views of one clean-list row so a recycled row skips the view lookups, and keeps
 * the owning activity with them.
 */
package com.zallenex.deepuninstaller;

import android.widget.ImageView;
import android.widget.TextView;

final class CleanRowHolder {
	final CleanActivity activity;
	
	CleanRowHolder(CleanActivity activity) {
		this.activity = activity;
	}

	public TextView nameView;
	public TextView sizeView;
	public ImageView iconView;
	public TextView statusView;
}
