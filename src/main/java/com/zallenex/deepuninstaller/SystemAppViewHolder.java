/*
 * Holds the icon, label and status views of one system-app row, filled in by
 * SystemAppListAdapter.getView.
 */
package com.zallenex.deepuninstaller;

import android.widget.ImageView;
import android.widget.TextView;

final class SystemAppViewHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView statusText;
}
