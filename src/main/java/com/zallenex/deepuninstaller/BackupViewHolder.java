package com.zallenex.deepuninstaller;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A view holder to cache references to the application backup list item
 * widgets.
 */
final class BackupViewHolder {

    /**
     * Holds one row's widgets; the adapter fills these fields for each row.
     */
    public ImageView iconView;

    public TextView titleView;

    public TextView detailView;

    public TextView statusView;

}
