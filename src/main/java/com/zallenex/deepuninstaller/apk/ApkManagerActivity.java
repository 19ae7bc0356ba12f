/*
 * Lists APK files found on external storage and lets the user install, delete, search for or sort
 * them. onCreate wires the views and the adapter, then refreshPackages starts a ScanThread whose
 * results reach the activity through scanHandler. Selection mode, entered from the select-all
 * button or a shake, swaps the search box and the close and sort buttons for a delete frame and a
 * cancel button. Leaving the mode restores them. The header bar is a static field, and the sort
 * choice is kept in default preferences under "type".
 */
package com.zallenex.deepuninstaller.apk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallenex.deepuninstaller.AlertBuilder;
import com.zallenex.deepuninstaller.DeepUninstallerActivity;
import com.zallenex.deepuninstaller.DialogViews;
import com.zallenex.deepuninstaller.R;
import com.zallenex.deepuninstaller.ShakeDetector;
import com.zallenex.deepuninstaller.ShakeListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;

public class ApkManagerActivity extends Activity implements OnClickListener,
        OnItemClickListener, ShakeListener {

    /**
     * Index of the row last tapped in onItemClick, counted in the filtered list.
     */
    int position;

    RelativeLayout contentLayout;
    TextView statusText;
    Context context;

    protected SharedPreferences prefs = null;
    /**
     * Each select-all press flips this flag, and cancel resets it to false.
     */
    boolean allSelected = false;

    int sortType;
    /**
     * Opened by the sort button and committed by SortTypeListener.
     */
    SharedPreferences.Editor prefsEditor;

    ApkListAdapter adapter;
    private ListView listView;
    private Vibrator vibrator;
    private ShakeDetector modeTracker;

    /**
     * Records which set of buttons is showing; onShake and the Back key read it to decide which
     * way to switch.
     */
    private boolean selectionMode = false;
    private EditText searchBox;
    private ApkScanner scanner;
    private View headerView;

    static void clearAllSelected(ApkManagerActivity activity) {
        activity.allSelected = false;
    }

    /**
     * Confirm dialog; OK deletes the selected files (DeleteConfirmListener), cancel does nothing.
     */
    static void showConfirmDialog(ApkManagerActivity activity) {
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle(R.string.prompt_title);
        builder.setMessage(R.string.prompt_message);
        builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(activity));
        builder.setNegativeButton(R.string.cancel, new CancelListener(activity));
        builder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apk_main);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        headerView = findViewById(R.id.header_bar);
        // The header bar is created before the adapter exists, so countSelected finds the adapter
        // null and the header starts at 0.
        ApkManagerActivity.headerBar = new DialogViews(headerView.findViewById(R.id.header_bar_text));
        ApkManagerActivity.headerBar.setMessage(countSelected());
        ApkManagerActivity.headerBar.setTitle(getString(R.string.scanning));
        headerView.setOnClickListener(new RefreshClickListener(this));
        searchBox = (EditText) findViewById(R.id.search_box);
        searchBox.addTextChangedListener(new FilterWatcher(this));

        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        statusText = (TextView) findViewById(R.id.status_text);

        closeButton = (Button) findViewById(R.id.close_button);
        sortButton = (Button) findViewById(R.id.sort_button);
        selectAllButton = (Button) findViewById(R.id.select_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);

        cancelButton.setVisibility(View.GONE);

        sortButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // left_frame shows only in selection mode: it deletes the selected files.
        findViewById(R.id.left_frame).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listPackages);
        // Combines a 50 ms fade-in with a 100 ms slide down from one row height above; the 0.5
        // delay starts each row half an animation length after the one before.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        listView.setLayoutAnimation(controller);

        adapter = new ApkListAdapter(this, this, new ArrayList());
        // Static flag on DeepUninstallerActivity, set here and cleared in onDestroy.
        DeepUninstallerActivity.isApkManagerOpen = true;

        modeTracker = new ShakeDetector(this);
        modeTracker.addListener(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Scan only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            scanner = new ApkScanner(this, scanHandler);
        }
        refreshPackages();
    }

    /**
     * Clears the list and scans external storage again; the header bar's tap calls it too.
     */
    void refreshPackages() {
        // Start scanning external storage unless a scan is already running.
        adapter.clear();
        if (scanner != null) {
            // With notify-on-change off, the adds made during the scan do not each redraw the
            // list.
            adapter.setNotifyOnChange(false);
            FileScanner fileScanner = scanner;
            File root = Environment.getExternalStorageDirectory();
            // The flag is set before the thread starts, so a refresh during a scan starts no
            // second thread and only clears the list.
            if (!fileScanner.scanning) {
                fileScanner.scanning = true;
                // The thread is named "FileScanner.apk" and is given the storage root and the
                // suffix ".apk".
                new ScanThread(fileScanner, new StringBuilder("FileScanner").append(".apk").toString(), root, ".apk")
                        .start();
            }
        } else {
            showToast(getString(R.string.please_mount_sd_card));
        }
    }

    @Override
    protected void onDestroy() {
        DeepUninstallerActivity.isApkManagerOpen = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shake detector runs only while the screen is in the foreground: it stops here and
        // restarts in onResume.
        modeTracker.stop();
        com.a.a.Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        modeTracker.start();
        com.a.a.Analytics.onResume(this);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position,
            long id) {
        this.position = position;
        // The position indexes the filtered list, so the item is read through getFilteredItem.
        ApkItem item = adapter.getFilteredItem(position);
        AlertBuilder builder = new AlertBuilder(this);
        View dialogView = View.inflate(this, R.layout.apk_file, null);
        String modifiedDate = getString(R.string.apk_moddatetime,
                item.info.modifiedDate);
        TextView modified = (TextView) dialogView.findViewById(R.id.modified);
        modified.setSelected(true);
        modified.setText(modifiedDate + "");

        String absolutePath = getString(R.string.apk_path, item.info.path);
        TextView path = (TextView) dialogView.findViewById(R.id.path);
        path.setSelected(true);
        path.setText(absolutePath + "");

        builder.setView(dialogView);

        // Entries are install, delete the file, search the web. The listener gets the index, so
        // reordering them changes the action.
        builder.setItems(

                new String[]{getString(R.string.apk_install, item.info.label),
                        getString(R.string.apk_delete),
                        getString(R.string.apk_search, item.info.label)
                }, new ItemMenuListener(this));

        builder.setNegativeButton(R.string.cancel, null);
        builder.create();
    }

    /**
     * Builds a view URL for the chosen engine and opens it with ACTION_VIEW. The keyword is
     * URL-encoded for every engine except market, where it is used as the package id as it stands.
     */
    void openSearch(SearchEngine searchEngine, String keyword) {
        StringBuilder sb = new StringBuilder();
        if (searchEngine == SearchEngine.baidu) {
            sb.append("http://m.baidu.com/s?from=BAIDU_FROM_ID&word=");
            sb.append(URLEncoder.encode(keyword));
        } else if (searchEngine == SearchEngine.google) {
            sb.append("http://www.google.com.hk/search?q=");
            sb.append(URLEncoder.encode(keyword));
        } else if (searchEngine == SearchEngine.market) {
            sb.append("market://details?id=");
            sb.append(keyword);
        } else if (searchEngine == SearchEngine.easou) {
            sb.append("http://wap.easou.com/?q=");
            sb.append(URLEncoder.encode(keyword));
        } else if (searchEngine == SearchEngine.soso) {
            sb.append("http://fwd.3g.qq.com:8080/forward.jsp?bid=SOSO_BID&cd_f=SOSO_CHANNEL_ID&key=");
            sb.append(URLEncoder.encode(keyword));
        }
        // If no app can handle the URL, startActivity throws, the exception is swallowed and the
        // onEvent call after it is skipped.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(sb.toString()));
            startActivity(intent);
            com.a.a.Analytics.onEvent(this, "search", "type_" + searchEngine);
        } catch (Exception ex) {
        }
    }

    public final void showToast(final String text) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this, text, duration);
        toast.show();
    }

    private Button closeButton;

    private Button sortButton;

    private Button selectAllButton;

    private Button cancelButton;

    /**
     * Restores the browsing controls and hides the delete frame and the cancel button;
     * enterSelectionMode does the reverse.
     */
    public final void exitSelectionMode() {
        selectionMode = false;
        searchBox.setVisibility(View.VISIBLE);
        findViewById(R.id.left_frame).setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        sortButton.setVisibility(View.VISIBLE);
    }

    public void enterSelectionMode() {
        searchBox.setVisibility(View.GONE);
        selectionMode = true;
        findViewById(R.id.left_frame).setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        sortButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button : {
                finish();
                break;
            }

            case R.id.left_frame : {
                showConfirmDialog(this);
                break;
            }

            // Clears every selected flag and the select-all flag, then redraws.
            case R.id.cancel_button : {
                exitSelectionMode();
                for (int i = 0; i < adapter.getCount(); i++) {
                    ApkItem item = adapter.getFilteredItem(i);
                    item.selected = false;
                }
                // Resetting allSelected makes the next select-all press select everything instead
                // of clearing.
                clearAllSelected(this);
                ApkManagerActivity.headerBar.setMessage(countSelected());
                adapter.notifyDataSetChanged();
                break;
            }

            case R.id.select_button : {
                // The first press selects every listed row and enters selection mode, and the next
                // clears them and leaves it. On an empty list the count stays 0, so the screen
                // stays out of selection mode while the flag still flips.
                allSelected = !allSelected;

                for (int i = 0; i < adapter.getCount(); i++) {
                    ApkItem item = adapter.getFilteredItem(i);
                    item.selected = allSelected;
                }

                if (countSelected() > 0) {
                    enterSelectionMode();
                } else {
                    exitSelectionMode();
                }
                ApkManagerActivity.headerBar.setMessage(countSelected());
                adapter.notifyDataSetChanged();
                break;
            }

            case R.id.sort_button : {

                // With nothing stored the default is 0 (statusComparator), the order the scan's
                // end applies, so the preselected entry is the list's current order.
                int type = prefs.getInt("type", 0);

                // The editor is kept in a field because SortTypeListener, not this method, writes
                // and commits the choice.
                prefsEditor = prefs.edit();

                AlertBuilder builder = new AlertBuilder(this);
                builder.setTitle(R.string.sort_by);
                // The order of sort_entries must match the indices SortTypeListener maps: status,
                // label, modified date, size.
                builder.setItems(getResources().getTextArray(
                                R.array.sort_entries), type,
                        new SortTypeListener(this));
                builder.create();
            }
        }
    }

    /**
     * Static, so every instance shares one header bar, replaced each time onCreate runs.
     */
    public static com.zallenex.deepuninstaller.DialogViews headerBar;

    /**
     * Shared comparators that SortTypeListener hands to the adapter's sort, one per sort index.
     */
    static Comparator statusComparator = new StatusComparator();
    static Comparator nameComparator = new LabelComparator();
    static Comparator modifiedDateComparator = new ModifiedDateComparator();
    static Comparator sizeComparator = new SizeComparator();

    /**
     * Walks the adapter's rows through getFilteredItem and counts the selected flags; a null
     * adapter gives 0.
     */
    public int countSelected() {
        int count = 0;
        if (adapter != null) {
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                ApkItem item = adapter.getFilteredItem(i);
                count += item.selected ? 1 : 0;
            }
        }
        return count;
    }

    @Override
    public void onShake() {
        // Vibrates for 50 ms and flips the mode without checking the count, so a shake can enter
        // selection mode with nothing selected.
        vibrator.vibrate(50);
        if (selectionMode) {
            exitSelectionMode();
        } else {
            enterSelectionMode();
        }
    }

    private Handler scanHandler = new ApkManagerHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In selection mode, Back only leaves the mode and consumes the event; otherwise the
            // activity finishes.
            if (selectionMode) {
                exitSelectionMode();
                selectionMode = false;
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
