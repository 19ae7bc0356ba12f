/*
 * Lists the backups found under DeepUninstallerApp.backupDir and lets the user restore or delete
 * them, one at a time or as a selection. onCreate wires the buttons and the list, registers a
 * BackupCountObserver on the adapter, and only then starts a BackupScanTask for ".backup" files;
 * onDestroy cancels that scan. Tapping a row opens a dialog whose restore and delete choices go to
 * BackupDialogListener. Restoring uses a RestoreThread behind a progress dialog when RootTools
 * reports root access, and otherwise opens the system package installer for each APK. Deleting
 * removes the APK file first, then the data directory through a root shell, then any odex file.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BackupActivity extends Activity implements AdapterView.OnItemClickListener {

    DialogViews headerBar;
    ProgressDialog busyDialog;
    BackupListAdapter adapter;
    ListView listView;
    private View selectionBar;
    Button closeButton;
    Button doneButton;
    Button selectAllButton;
    ToggleButton modeToggle;
    boolean selectionMode = false;
    boolean allSelected = false;

    BackupScanTask scanTask;

    /**
     * Helper classes post messages for this screen through this handler, which holds a reference
     * to the activity.
     */
    Handler handler = new BackupHandler(this);

    public static void launch(Context context) {
        Intent i = new Intent(context, BackupActivity.class);
        context.startActivity(i);
    }

    // lets the helper classes of this screen delete a single backup
    static void removeBackup(BackupActivity activity, BackupItem item) {
        activity.deleteBackup(item);
    }

    // lets the helper classes of this screen check whether a package is installed
    static boolean isInstalled(BackupActivity activity, String pkgName) {
        return activity.isPackageInstalled(pkgName);
    }

    /**
     * Walks from the last position down because deleteBackup calls adapter.remove. With items at
     * positions 0, 1 and 2, removing position 2 leaves 0 and 1 where they were, so no selected
     * item is skipped. With nothing selected, only the toast is shown.
     */
    static void deleteSelected(BackupActivity activity) {
        if (activity.countSelected() == 0) {
            activity.showToast(activity.getString(R.string.no_backup_selected));
        } else {
            new ArrayList<>();
            for (int i = activity.adapter.getCount() - 1; i >= 0; i--) {
                BackupItem item = (BackupItem) activity.adapter.getItem(i);
                if (item.selected) {
                    activity.deleteBackup(item);
                }
            }
        }
    }

    /**
     * Gathers the selected items from last to first, so the restore list is in reverse display
     * order. An empty selection gives a toast and no restore.
     */
    static void restoreSelected(BackupActivity activity) {
        ArrayList<BackupItem> items = new ArrayList<>();
        for (int i = activity.adapter.getCount() - 1; i >= 0; i--) {
            BackupItem item = (BackupItem) activity.adapter.getItem(i);
            if (item.selected) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            activity.showToast(activity.getString(R.string.no_backup_selected));
        } else {
            activity.installBackups(items);
        }
    }

    /**
     * Posts through runOnUiThread, so worker threads such as the restore thread can call it as
     * well as the UI thread.
     */
    final void showToast(String text) {
        runOnUiThread(new ToastRunnable(this, text));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. Any other
     * exception is also reported as not installed.
     */
    private boolean isPackageInstalled(String pkgName) {
        try {
            getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks for confirmation before deleting. Only the positive button acts, handing the item to
     * ConfirmDeleteBackupListener.
     */
    protected final void showDeleteDialog(final BackupItem item) {
        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.CONFIRM_DELETE_BACKUP);
        builder.setPositiveButton(R.string.delete, new ConfirmDeleteBackupListener(this, item));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create();
    }

    /**
     * A null or empty list does nothing and shows no dialog.
     */
    protected final void installBackups(ArrayList<BackupItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (com.stericson.RootTools.RootTools.isAccessGiven()) {
            ProgressBuilder progressBuilder;
            // One backup gets an indeterminate dialog naming its label. Several get a bar whose
            // maximum is the item count, so five items fill the bar in five steps.
            if(items.size() == 1){
                String title = getString(R.string.deep_uninstaller_is_restoring);
                String message = getString(R.string.FORMAT_RESTORING_FOR_BACKUP,items.get(0).label);
                progressBuilder = new ProgressBuilder(this);
                progressBuilder.setTitle(title);
                progressBuilder.setMessage(message);
                progressBuilder.setIndeterminate();
                busyDialog = progressBuilder.create();
            }else{
                String title = getString(R.string.restore_some_backup_please_wait);
                String message = getString(R.string.deep_uninstaller_is_restoring);
                progressBuilder = new ProgressBuilder(this);
                progressBuilder.setTitle(title);
                progressBuilder.setMessage(message);
                progressBuilder.setMaxProgress(items.size());
                progressBuilder.resetProgress();
                busyDialog = progressBuilder.create();
            }
            // The dialog is stored in busyDialog before the thread starts, so the thread's
            // progress has a dialog to go to.
            new RestoreThread(this, items).start();
        } else {
            // Without root, each item is handled on its own. For three items where one APK file is
            // missing, the user sees one toast and two installer screens.
            for (BackupItem item : items) {
                if (!new File(item.source).exists()) {
                    showToast(getString(R.string.cant_install_because_no_apk,
                            item.label));
                } else {
                    Uri uri = Uri.fromFile(new File(item.source));
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Views start in browsing state: doneButton (delete_btn) hidden, closeButton (close_btn)
     * relabelled to "select", and modeToggle hidden until selection mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_activity);

        closeButton = (Button) findViewById(R.id.close_btn);
        doneButton = (Button) findViewById(R.id.delete_btn);
        doneButton.setVisibility(View.GONE);
        closeButton.setText(R.string.select);

        doneButton.setOnClickListener(new ExitSelectionListener(this));

        closeButton.setOnClickListener(new BackupCloseListener(this));

        selectAllButton = (Button) findViewById(R.id.confirm_btn);
        selectAllButton.setVisibility(View.VISIBLE);

        modeToggle = (ToggleButton) findViewById(R.id.select_all_btn);
        modeToggle.setVisibility(View.GONE);

        modeToggle.setOnCheckedChangeListener(new BackupCheckedListener(this));

        selectAllButton.setOnClickListener(new SelectAllListener(this));

        selectionBar = findViewById(R.id.bottom_bar_btn);
        headerBar = new DialogViews(selectionBar.findViewById(R.id.dialog_views));
        // The adapter is still null here, so countSelected returns 0 and the header starts at 0.
        headerBar.setMessage(countSelected());
        headerBar.setTitle(R.string.backup_deep_uninstall);

        selectionBar.setOnClickListener(new BackupModeListener(this));

        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty));
        adapter = new BackupListAdapter(this, this);
        // The observer is registered before the list gets the adapter, so it sees every change the
        // scan makes.
        DataSetObserver dataSetObserver = new BackupCountObserver(this);
        adapter.registerDataSetObserver(dataSetObserver);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The scan starts last, once the adapter it fills exists.
        scanTask = new BackupScanTask(this,
                new File(DeepUninstallerApp.backupDir), ".backup");
        scanTask.execute();
    }

    /**
     * Counts selected rows over the whole adapter. A null adapter gives 0.
     */
    public final int countSelected() {
        int count = 0;
        if (adapter != null) {
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                if (((BackupItem) adapter.getItem(i)).selected) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Swaps the close button for the done button and shows the toggle and the bottom bar.
     * exitSelectionMode reverses each of these steps.
     */
    public final void enterSelectionMode() {
        doneButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        selectionMode = true;
        modeToggle.setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
    }

    /**
     * Also clears allSelected, so leaving selection mode resets that flag.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        allSelected = false;
        doneButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        modeToggle.setVisibility(View.GONE);
        findViewById(R.id.bottom_bar).setVisibility(View.GONE);
    }

    /**
     * Builds a detail dialog for the tapped backup. installTime is read as epoch milliseconds and
     * shown as "yyyy-MM-dd HH:mm", for example 2014-03-05 09:07.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        BackupItem item = (BackupItem) adapter.getItem(position);

        AlertBuilder builder = new AlertBuilder(this);
        View v = View.inflate(this, R.layout.backup_item_dialog, null);

        String backTime = getString(R.string.BACKUP_TIME,
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
                        item.installTime)));
        TextView textView = (TextView) v.findViewById(R.id.backup_time);
        textView.setSelected(true);
        textView.setText(backTime + "");

        String packageText = getString(R.string.PACKAGE_HEAD, item.packageName);
        textView = (TextView) v.findViewById(R.id.backup_name);
        textView.setSelected(true);
        textView.setText(packageText + "");

        builder.setView(v);
        // Item index 0 is restore and index 1 is delete backup. BackupDialogListener receives the
        // index along with this item.
        builder.setItems(new String[]{getString(R.string.restore), getString(R.string.delete_backup)},
                new BackupDialogListener(this, item));

        builder.setNegativeButton(R.string.close, null);
        builder.create();
    }

    /**
     * The data directory and odex file are removed only when deleting the APK at item.source
     * succeeds. When it fails, the item stays in the list and only a failure toast is shown.
     */
    private void deleteBackup(BackupItem item) {

        if (new File(item.source).delete()) {

            // remove the backed-up data directory as root
            try {
                // single-quote the path so the shell takes it literally
                String quotedPath = "'" + String.valueOf(item.dataPath).replace("'", "'\\''") + "'";
                // Waits for the shell command for up to 10000 ms. Any exception from the root
                // shell is swallowed, so the list entry is still removed and success is still
                // reported.
                com.stericson.RootTools.RootTools.getShell().run(new com.stericson.RootTools.c.Command("rm -rf " + quotedPath)).waitFor(10000);
            } catch (Exception e) {
            }
            // The odex file is optional. An empty or null path is skipped.
            if (!TextUtils.isEmpty(item.odexPath)) {
                new File(item.odexPath).delete();
            }
            adapter.remove(item);
            Toast.makeText(this, R.string.delete_sucess,Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.delete_failed,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops the scan started in onCreate when the screen is destroyed. The null check covers the
     * case where no scan was created.
     */
    @Override
    protected void onDestroy() {
        if (scanTask != null) {
            scanTask.cancelScan();
        }
        super.onDestroy();
    }

}
