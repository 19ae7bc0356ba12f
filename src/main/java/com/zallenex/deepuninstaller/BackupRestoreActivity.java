/*
 * Builds the backup and restore menu in code. It inflates rows for the auto-backup checkbox,
 * restoring old backups, batch backup and the operation log into a listview_container, separated
 * by dividers, and also shows the backup directory. Each clickable row carries its id as its tag,
 * and onClick dispatches on that tag. The checkbox's tag "autoBackUp" doubles as the settings key
 * that onCheckedChanged writes. The stored flag "tagReinstall1.3" puts a dot icon on the restore
 * row until that row is opened.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BackupRestoreActivity extends Activity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    LinearLayout container;
    /**
     * The root is null, so the attach flag has no effect and the divider view itself is returned.
     */
    private View newDivider() {
        return ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.listview_divider, null, true);
    }

    /**
     * Builds one clickable row tagged with id. A null icon hides the image, an empty summary hides
     * the summary line, and the widget frame is always hidden.
     */
    private View createRow(String id, String title, String summary,
            Drawable icon) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pref_preference_widget, null, false);
        TextView titleTextView = (TextView) v
                .findViewById(R.id.tab_indicator_text_tv);
        titleTextView.setText(title);

        TextView summaryView = (TextView) v
                .findViewById(R.id.summary_text_tv);
        summaryView.setText(summary);

        ImageView imageView = (ImageView) v.findViewById(R.id.icon_iv);
        imageView.setImageDrawable(icon);
        if (icon == null) {
            imageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.GONE);
        }

        View widgetFrame = v.findViewById(R.id.widget_frame);
        widgetFrame.setVisibility(View.GONE);

        v.setTag(id);
        v.setOnClickListener(this);
        return v;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.backup_restore_activity);
        findViewById(R.id.select_all_btn).setVisibility(View.INVISIBLE);
        TextView textview = (TextView) findViewById(R.id.title_tv);
        textview.setText(R.string.backup_and_restore);

        Button closeButton = (Button) findViewById(R.id.close_btn);
        closeButton.setText(R.string.select);
        closeButton.setOnClickListener(this);
        // Settings are created before any row is built, because the rows read their state from it.
        settings = new AppSettings(this);

        container = (LinearLayout) findViewById(R.id.pref_container);
        Drawable defIcon = getResources().getDrawable(
                R.drawable.ic_more_frame_bg);

        ViewGroup lv = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.listview_container, null, false);

        // 自动备份
        String autoBackUpTitle = getString(R.string.automatic_backup);
        boolean autoBackup = settings.isAutoBackUp();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pref_check_widget, null, false);
        TextView titleTextView = (TextView) v
                .findViewById(R.id.tab_indicator_text_tv);
        titleTextView.setText(autoBackUpTitle);

        TextView summaryView = (TextView) v
                .findViewById(R.id.summary_text_tv);
        summaryView.setText("");
        if (TextUtils.isEmpty("")) {
            summaryView.setVisibility(View.GONE);
        }

        CheckBox checkBox = (CheckBox) v
                .findViewById(R.id.checkbox_cb);
        checkBox.setTag("autoBackUp");
        // The stored "autoBackUp" value wins, and isAutoBackUp() is used only when nothing is
        // stored.
        checkBox.setChecked(settings.getBoolean("autoBackUp", autoBackup));
        // The listener is attached after the first setChecked, so loading the state does not write
        // it back.
        checkBox.setOnCheckedChangeListener(this);

        // Tapping anywhere on the row is routed to CheckBoxClickListener along with the checkbox.
        v.setOnClickListener(new CheckBoxClickListener(this, checkBox));

        lv.addView(v);
        lv.addView(newDivider());

        // 恢复旧版本
        String outOfDate = getString(R.string.restore_deep_uninstaller_1_3_backup);
        View revertRow = createRow("revert", outOfDate, "", defIcon);
        revertStatus = ((TextView) revertRow
                .findViewById(R.id.tab_indicator_text_tv));
        // The flag defaults to false, so the dot appears only once the flag has been set to true.
        boolean tagReinstall = settings.getBoolean("tagReinstall1.3", false);
        if (tagReinstall) {
            revertStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.top_icon_dot, 0);
        }
        lv.addView(revertRow);
        lv.addView(newDivider());

        // 批备份
        lv.addView(createRow("batch_backup", getString(R.string.batch_backup), "", defIcon));
        lv.addView(newDivider());

        // 操作日志
        lv.addView(createRow("log", getString(R.string.operation_log), "", defIcon));

        container.addView(lv);

        // Looked up by tag inside the container after lv is added. If isAutoBackUp() differs from
        // the box's current state, the listener now fires and stores the new value.
        CheckBox backupCB = (CheckBox) container.findViewWithTag("autoBackUp");
        backupCB.setChecked(settings.isAutoBackUp());

        // 备份目录
        TextView tv = (TextView) findViewById(R.id.backup_dir_tv);
        tv.setText(getString(R.string.BACKUP_DIR, DeepUninstallerApp.backupDir));

    }

    TextView revertStatus;
    AppSettings settings;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BackupRestoreActivity.class));
    }

    /**
     * The close button is matched by its id before any tag is read. Every other view is dispatched
     * by its string tag, and unknown tags do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            finish();
            return;
        }
        String id = (String) v.getTag();
        if ("revert".equals(id)) {
            BackupActivity.launch(this);
            // Opening the restore screen clears the stored flag and removes the dot, so the dot
            // does not return on the next visit.
            settings.putBoolean2("tagReinstall1.3", false);
            revertStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if ("log".equals(id)) {
            LogActivity.launch(this);
        } else if ("batch_backup".equals(id)) {
            Intent intent = new Intent(this, BatchBackupActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The checkbox tag is used directly as the settings key, so "autoBackUp" stores its checked
     * state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String id = (String) buttonView.getTag();
        settings.putBoolean2(id, isChecked);
    }
}
