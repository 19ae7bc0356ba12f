/*
 * Caches the four views of one app-list row for SelectableAppAdapter.getView.
 */
package com.zallenex.deepuninstaller;

import android.widget.ImageView;
import android.widget.TextView;

final class AppRowHolder {

	public TextView nameView;
	public TextView sizeView;
	public ImageView iconView;
	public TextView statusView;

}
