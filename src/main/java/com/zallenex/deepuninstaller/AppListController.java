/*
 * Drives the uninstall list screen. show() clears every item's selection and installs a fresh
 * SelectableAppAdapter, display() makes the view visible, and hide() hides it and drops the
 * adapter. A ListDataObserver keeps the header count equal to countSelected() whenever the adapter
 * reports a change. Methods that touch the adapter check it for null, except toggleSelectAll,
 * which needs show() to have run since the last hide().
 */
package com.zallenex.deepuninstaller;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppListController {
    SelectableAppAdapter adapter;
    private View bottomBar;
    private View.OnClickListener uninstallListener = new UninstallClickListener(this);
    private View.OnClickListener moveListener = new MoveSelectedClickListener(this);
    DeepUninstallerActivity activity;
    private DialogViews titleBar;
    ListView listView;
    private View rootView;
    private int tabIndex;

    public AppListController(final DeepUninstallerActivity uninstallactivity, final View view) {
        this.activity = uninstallactivity;
        this.rootView = view;

        this.listView = ((ListView) this.rootView.findViewById(R.id.applications_list));
        
        this.listView.setEmptyView(this.rootView.findViewById(R.id.empty));
        this.titleBar = new DialogViews(this.rootView.findViewById(R.id.list_header));
        this.updateTitle(0);

        // Hiding in the constructor leaves the controller in the same state as after any later
        // hide(): invisible and with no adapter.
        hide();
        tabIndex = 0;

        listView.setOnItemClickListener(new ListItemClickListener(this));

        final View bottomView = rootView.findViewById(R.id.bottom_view);
        this.bottomBar = bottomView;
        rootView.findViewById(R.id.move_selected).setOnClickListener(moveListener);
    }

    public final void hide() {
        rootView.setVisibility(View.GONE);
        listView.setAdapter(null);
        adapter = null;
    }

    public final void updateTitle(final int count) {
        titleBar.setMessage(String.valueOf(count));
    }

    public final void removeItem(final ListItem info) {
        if (adapter != null) {
            // With automatic notification on, remove refreshes the list at once, which also fires
            // the observer that updates the count.
            adapter.setNotifyOnChange(true);
            adapter.remove(info);
        }
    }

    public final void show(final ArrayList items) {
        titleBar.setTitle(R.string.select_item);

        bottomBar.setOnClickListener(uninstallListener);
        // the batch move is for user apps only
        rootView.findViewById(R.id.move_selected).setVisibility(activity.currentTab == 0 ? View.VISIBLE : View.GONE);
        // Reset the item selection flag
        for(Iterator iterator = items.iterator(); iterator.hasNext();
                ((ListItem)iterator.next()).selected = false);
        
        // A new adapter on each call, so nothing from an earlier list survives; the same object
        // also serves as the list's scroll listener.
        adapter = new SelectableAppAdapter(this, activity, items);
        listView.setOnScrollListener(adapter);
        adapter.registerDataSetObserver(new ListDataObserver(this));
        listView.setAdapter(adapter);
        // Set directly because registering the observer does not itself trigger onChanged.
        updateTitle(countSelected());
    }

    public final void display() {
        rootView.setVisibility(View.VISIBLE);
    }

    public final void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final int countSelected() {
        int selectedCount = 0;
        if (adapter != null) {
            // Counts every item the adapter reports, not only the visible rows; the backward order
            // does not affect the total.
            for (int index = adapter.getCount() - 1; index >= 0; index--) {
            	final ListItem item = (ListItem)adapter.getItem(index); 
            	if(item.selected) {
            	    selectedCount += 1;
            	}
            }
        }
        return selectedCount;
    }

    public final void toggleSelectAll() {
        adapter.toggleAll();
    }
}
