/*
 * Lists installed apps, loaded by LoadInstalledAppsTask and filtered by a search box, and lets the
 * user tick which ones to back up. Each tap flips the entry's backupSelected flag, redraws that
 * row, and shows or hides the bottom bar with the current count. The bar's click goes to
 * BatchStartListener. confirmBackup hands the ticked entries to ConfirmBatchListener, and
 * startBackup runs BatchBackupRunnable on a new thread behind a progress dialog. The cancelled
 * field is the state shared between the dialog's cancel button and a run.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Picks apps to back up in one batch. An item's backupSelected flag marks it as selected on this screen.
 */
public class BatchBackupActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    DialogViews headerBar;
    ProgressDialog busyDialog;
    SearchableAppAdapter adapter;
    ListView listView;
    private View selectionBar;
    private EditText searchBox;
    TextView countText;

    int loadPercent = 0;
    boolean cancelled = false;

    /**
     * Helper classes post messages for this screen through this handler, which holds a reference
     * to the activity.
     */
    Handler handler = new BatchBackupHandler(this);

    /**
     * Sets up a progress dialog whose maximum is the list size, clears cancelled, then runs the
     * backup on a new thread. cancelBackup sets cancelled to true.
     */
    static void startBackup(BatchBackupActivity activity, List list) {
        String title = activity.getString(R.string.processing_please_wait);
        String message = activity.getString(R.string.deep_uninstaller_is_restoring);
        int size = list.size();
        ProgressBuilder progressBuilder = new ProgressBuilder(activity);
        progressBuilder.setTitle(title);
        progressBuilder.setMessage(message);
        progressBuilder.setMaxProgress(size);
        progressBuilder.resetProgress();
        progressBuilder.setCancelButton(new CancelBatchListener(activity));
        activity.busyDialog = progressBuilder.create();
        activity.cancelled = false;
        // The dialog is assigned and cancelled is reset before the thread starts, so a cancel from
        // an earlier run does not stop this one.
        new Thread(new BatchBackupRunnable(activity, list)).start();
    }

    /**
     * Takes the entries with backupSelected set. If none are set, no dialog is shown and nothing
     * happens.
     */
    static void confirmBackup(BatchBackupActivity activity) {
        // Reads positions 0 to getCount()-1 through getFilteredItem, the same accessor the row
        // taps use.
        List list = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (activity.adapter.getFilteredItem(i).backupSelected) {
                list.add(activity.adapter.getFilteredItem(i));
            }
        }
        if (list.size() > 0) {
            AlertBuilder builder = new AlertBuilder(activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(activity.getString(R.string.confirm_batch_backup));
            builder.setPositiveButton(R.string.backup, new ConfirmBatchListener(activity, list));
            builder.create();
        }
    }

    /**
     * Runs from the dialog's cancel button and only sets the flag.
     */
    static void cancelBackup(BatchBackupActivity activity) {
        activity.cancelled = true;
    }

    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Select-all is handled by the adapter. Only the close and select-all buttons are registered
     * with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close_btn:
            finish();
            break;
        case R.id.select_all_btn:
            adapter.toggleSelectAll();
            break;
        }
    }

    /**
     * Counts ticked entries at every adapter position. A null adapter gives 0.
     */
    public final int countSelected() {
        int count = 0;
        if (adapter != null) {
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                AppItem entry = adapter.getFilteredItem(i);
                if (entry.backupSelected) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.batch_backup_activity);

        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.select_all_btn).setOnClickListener(this);

        defaultIcon = getResources().getDrawable(
                android.R.drawable.sym_def_app_icon);

        selectionBar = findViewById(R.id.bottom_bar_btn);
        headerBar = new DialogViews(selectionBar.findViewById(R.id.dialog_views));
        // The adapter is not yet created here, so the header starts at 0.
        headerBar.setMessage(countSelected());
        headerBar.setTitle(R.string.backup_selected);
        selectionBar.setOnClickListener(new BatchStartListener(this));

        searchBox = (EditText) findViewById(R.id.search_box);
        searchBox.addTextChangedListener(new BatchSearchTextWatcher(this));

        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty));
        adapter = new SearchableAppAdapter(this, this);
        DataSetObserver dataSetObserver = new BatchBackupDataObserver(this);
        adapter.registerDataSetObserver(dataSetObserver);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        countText = (TextView) findViewById(R.id.item_count);

        View progressBar = findViewById(R.id.progress);
        // Loading starts last, once the list and adapter exist, with the progress view passed to
        // the task.
        new LoadInstalledAppsTask(this, progressBar).execute();
    }

    Drawable defaultIcon;

    /**
     * Updates the tapped row's check image and label directly rather than redrawing the list.
     * Ticking the first app moves the count from 0 to 1 and shows the bar, and unticking it
     * returns the count to 0 and hides the bar.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        AppItem entry = adapter.getFilteredItem(position);
        entry.backupSelected = !entry.backupSelected;
        ImageView imageview = (ImageView) view.findViewById(R.id.select_check_view);
        if (entry.backupSelected) {
            imageview.setImageResource(R.drawable.ic_checked);
        } else {
            imageview.setImageResource(R.drawable.ic_unchecked);
        }

        TextView textView = (TextView) view
                .findViewById(R.id.label_text);
        textView.setText(entry.backupSelected ? R.string.progress_backup_yes : R.string.progress_backup_no);
        int count = countSelected();
        if (count > 0) {
            showSelectionBar();
        } else {
            hideSelectionBar();
        }
        headerBar.setMessage(count);
    }

    public final void showSelectionBar() {
        findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
    }

    public final void hideSelectionBar() {
        findViewById(R.id.bottom_bar).setVisibility(View.GONE);
    }

    /**
     * A single static comparator shared by every instance of this screen.
     */
    static Comparator sortComparator = new SystemAppComparator();

}
