/*
 * Handles a row's uninstall button by reading the ListItem that getView stored as the button tag
 * and asking the activity to confirm deleting that one app.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;

final class UserUninstallClickListener implements View.OnClickListener {
    final UserAppListAdapter adapter;

    UserUninstallClickListener(UserAppListAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public final void onClick(View v) {
        ListItem item = (ListItem)v.getTag();
        if (item != null) {
            // When checkDeviceAdmin returns true, no deletion is requested from here; a missing
            // tag does nothing.
            if (!adapter.activity.checkDeviceAdmin((AppItem)item.data)) {
                ArrayList<AppItem> list = new ArrayList<AppItem>();
                list.add(((AppItem)item.data));
                adapter.activity.confirmDelete(list, ((AppItem)item.data).systemApp);
            }
        }
    }
}
