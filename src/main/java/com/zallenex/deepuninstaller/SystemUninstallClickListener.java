package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;

final class SystemUninstallClickListener implements View.OnClickListener {
    final SystemAppListAdapter adapter;

    SystemUninstallClickListener(SystemAppListAdapter adapter2) {
        adapter = adapter2;
    }

    /**
     * Uninstalls just the tagged row's app, passing on its system-app flag. An active device admin is
     * sent to be deactivated first, and a view with no tag does nothing.
     */
    @Override
    public final void onClick(View view) {
        ListItem listitem = (ListItem) view.getTag();
        if (listitem != null) {
            if (!adapter.activity.checkDeviceAdmin((AppItem) listitem.data)) {
                ArrayList arraylist = new ArrayList();
                arraylist.add((AppItem) listitem.data);
                adapter.activity.confirmDelete(arraylist, ((AppItem) listitem.data).systemApp);
            }
        }
    }
}
