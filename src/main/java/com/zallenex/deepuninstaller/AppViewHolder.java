package com.zallenex.deepuninstaller;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's icon, name and size views.
 */
final class AppViewHolder {
    final AppListAdapter2 adapter;

    public ImageView iconView;

    public TextView nameView;

    public TextView sizeView;

    AppViewHolder(AppListAdapter2 applistadapter)
    {
        super();
        adapter = applistadapter;
    }
}
