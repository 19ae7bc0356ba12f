package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the clicked backup item to the activity as a single-item list.
 */
final class RestoreClickListener implements View.OnClickListener {

    final BackupListAdapter adapter;

    RestoreClickListener(BackupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag must be a BackupItem; any other type throws ClassCastException.
        BackupItem item = (BackupItem) view.getTag();
        ArrayList items = new ArrayList();
        items.add(item);
        // The single item is wrapped in a list to match the list-taking install call.
        adapter.activity.installBackups(items);
    }

}
