/*
 * Holds the icon, name and size views of one list row, filled in by MoveAppListAdapter.getView for
 * each bind.
 */
package com.zallenex.deepuninstaller;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    final MoveAppListAdapter adapter;

    public ImageView iconView;

    public TextView nameView;

    public TextView sizeView;

    AppViewHolder(MoveAppListAdapter applistadapter)
    {
        super();
        adapter = applistadapter;
    }
}
