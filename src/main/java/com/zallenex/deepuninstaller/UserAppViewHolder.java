/*
 * Holds the name, details and icon views of one user-app row.
 */
package com.zallenex.deepuninstaller;

import android.widget.ImageView;
import android.widget.TextView;

final class UserAppViewHolder {
    public TextView detailView;
    public ImageView icon;
    public TextView nameView;
}
