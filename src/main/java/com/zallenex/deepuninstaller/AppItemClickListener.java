/*
 * Handles a tap on a row's info area by reading the ListItem stored as the view's tag and wrapping
 * its AppItem in a one-element list. If onSdCard is false, the list and the app's label go to
 * confirmMoveApps on the activity; otherwise the list goes straight to moveApps.
 */
package com.zallenex.deepuninstaller;

import android.view.View;

import java.util.ArrayList;

final class AppItemClickListener implements View.OnClickListener {
    final MoveAppListAdapter adapter;

    AppItemClickListener(MoveAppListAdapter applistadapter)
    {
        super();
        adapter = applistadapter;
    }

    public final void onClick(View view)
    {
        ListItem applistitem = (ListItem)view.getTag();
        if (applistitem != null)
        {
            ArrayList inapps = new ArrayList();
            inapps.add((AppItem)applistitem.data);
            if (!((AppItem)applistitem.data).onSdCard)
                adapter.moveAppActivity.confirmMoveApps(((AppItem)applistitem.data).label, inapps);
            else
                adapter.moveAppActivity.moveApps(inapps);
        }
    }
}
