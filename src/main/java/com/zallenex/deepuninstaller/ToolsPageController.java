/*
 * Builds the tools page. The constructor inflates the root layout, and build fills its baseLayout
 * with clickable rows in boxed groups separated by transparent spacers. onClick dispatches on each
 * row's String tag, either to an activity method or to a new screen. build must run before any
 * click, because the revert branch uses prefs and reinstallText, which only build sets.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallenex.deepuninstaller.apk.ApkManagerActivity;

public final class ToolsPageController implements View.OnClickListener {
    /**
     * A PanelHandler that calls activity.updateTagVisibility for message code 0.
     */
    private Handler handler = new PanelHandler(this);
    DeepUninstallerActivity activity;
    LinearLayout listContainer;
    TextView reinstallText;
    AppSettings prefs;
    ViewGroup rootView;

    public ToolsPageController(DeepUninstallerActivity activity) {
        this.activity = activity;
        // Inflated without a parent, so the caller must attach the view that getView returns.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.set_layout, null);
    }

    /**
     * Inflates one row. tag becomes the view tag that onClick switches on. A null drawable hides the
     * first image; an iconRes of 0 hides the second image, otherwise iconRes is used as its image
     * resource.
     */
    private View createItem(String tag, String title, String subtitle, Drawable drawable, int iconRes) {
        // Each row is inflated from text_item without a parent, and build then adds it to a group.
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.text_item, null, false);
        ((TextView) view.findViewById(R.id.textView1)).setText(title);
        TextView subtitleView = (TextView) view.findViewById(R.id.textView2);
        subtitleView.setText(subtitle);
        ImageView firstImage = (ImageView) view.findViewById(R.id.imageView1);
        // The first image is hidden only for a null drawable. A non-null drawable is never set on
        // it, so the image keeps whatever the layout defines.
        if (drawable == null)
            firstImage.setVisibility(View.GONE);
        ImageView iconImage = (ImageView) view.findViewById(R.id.imageView2);
        if (iconRes == 0)
            iconImage.setVisibility(View.GONE);
        else
            iconImage.setImageResource(iconRes);
        // The subtitle shows only when iconRes is 0 and subtitle is non-empty. As a result, every
        // row built in build() ends with its subtitle hidden.
        if (iconRes == 0 && !TextUtils.isEmpty(subtitle))
            ;
        else
            subtitleView.setVisibility(View.GONE);
        view.setTag(tag);
        view.setOnClickListener(this);
        return view;
    }

    private View createSeparator() {
        // With a null root, the attach flag has no effect, and the divider view itself is
        // returned.
        return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.divider_item, null, true);
    }

    private ViewGroup createGroup() {
        // Each call gives a fresh group_item container, and build adds one or more rows to it.
        return (ViewGroup) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.group_item, null, false);
    }

    public final View getView() {
        return rootView;
    }

    public final void build() {
        // A fresh AppSettings is created on each build, and onClick writes through this same
        // instance.
        prefs = new AppSettings(activity);
        listContainer = (LinearLayout) rootView.findViewById(R.id.baseLayout);
        // The same arrow drawable goes to every row, so every row keeps its first image visible.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.right_arrow);

        ViewGroup moveGroup = createGroup();
        View moveItem = createItem("banjia", activity.getString(R.string.banjia), activity.getString(R.string.banjia), drawable, R.drawable.banjia);
        moveGroup.addView(moveItem);
        listContainer.addView(moveGroup);
        View view1 = new View(activity);
        view1.setBackgroundColor(0);
        // A transparent spacer as wide as the parent (-1) and round(8 × density) pixels tall, for
        // example 16 px at density 2.0 or 12 px at 1.5.
        listContainer.addView(view1, new android.view.ViewGroup.LayoutParams(-1, Math.round(8F * rootView.getResources().getDisplayMetrics().density)));

        ViewGroup apkGroup = createGroup();
        View apkItem = createItem("apk", activity.getString(R.string.apk_manager), activity.getString(R.string.apk_manager_desc), drawable, R.drawable.set_apk);
        apkGroup.addView(apkItem);
        listContainer.addView(apkGroup);
        View view2 = new View(activity);
        view2.setBackgroundColor(0);
        listContainer.addView(view2, new android.view.ViewGroup.LayoutParams(-1, Math.round(8F * rootView.getResources().getDisplayMetrics().density)));


        ViewGroup revertGroup = createGroup();
        View revertItem = createItem("revert", activity.getString(R.string.backup_recover), activity.getString(R.string.backup_recover_desc), drawable, R.drawable.set_backup);
        reinstallText = (TextView) revertItem.findViewById(R.id.apk_row1);
        // The extra right-hand "new" icon shows until "tagReinstall1.3" is cleared, which
        // clicking revert does, together with the icon.
        if (prefs.getBoolean("tagReinstall1.3", true)) {
            reinstallText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_point, 0);
        }
        revertGroup.addView(revertItem);
        listContainer.addView(revertGroup);
        View view3 = new View(activity);
        view3.setBackgroundColor(0);
        listContainer.addView(view3, new android.view.ViewGroup.LayoutParams(-1, Math.round(8F * rootView.getResources().getDisplayMetrics().density)));

        ViewGroup cleanGroup = createGroup();
        // A null subtitle shows nothing, and the subtitle view is hidden anyway because the row
        // has an icon.
        View cleanItem = createItem("clean", activity.getString(R.string.clean), null, drawable, R.drawable.set_clean);
        cleanGroup.addView(cleanItem);
        listContainer.addView(cleanGroup);
        View view4 = new View(activity);
        view4.setBackgroundColor(0);
        listContainer.addView(view4, new android.view.ViewGroup.LayoutParams(-1, Math.round(8F * rootView.getResources().getDisplayMetrics().density)));

        ViewGroup rootGroup = createGroup();
        // The three root rows share one group with a divider between each pair. Their iconRes of 0
        // hides the second image.
        rootGroup.addView(createItem("checkRoot", activity.getString(R.string.dialog_root_detect), "", drawable, 0));
        rootGroup.addView(createSeparator());
        rootGroup.addView(createItem("whyRoot", activity.getString(R.string.dialog_title_why_root), "", drawable, 0));
        rootGroup.addView(createSeparator());
        rootGroup.addView(createItem("howToRoot", activity.getString(R.string.dialog_root_howto), "", drawable, 0));
        listContainer.addView(rootGroup);

        // Runs after every row has been added to the page.
        activity.updateTagVisibility();
    }

    @Override
    public final void onClick(View view) {
        // A tag that is not a String throws ClassCastException. A tag that matches no branch,
        // including "app", does nothing.
        String tag = (String) view.getTag();
        if ("checkRoot".equals(tag))
            activity.showRootStatus();
        else if ("whyRoot".equals(tag))
            activity.showInfoDialog();
        else if ("howToRoot".equals(tag))
            activity.searchDeviceModel();
        else if ("revert".equals(tag)) {
            // The backup screen starts first. The marker is then cleared in settings and the icon
            // removed at once, so the row needs no rebuild.
            BackupRestoreActivity.launch(activity);
            prefs.putBoolean2("tagReinstall1.3", false);   //----去掉新特性的图标
            reinstallText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if ("clean".equals(tag)) {
            // CleanActivity, ApkManagerActivity and MoveAppActivity are each started with an
            // explicit Intent and no extras.
            Intent i = new Intent(activity, CleanActivity.class);
            activity.startActivity(i);
        } else if ("apk".equals(tag)) {
            Intent i = new Intent();
            i.setClass(activity, ApkManagerActivity.class);
            activity.startActivity(i);
        } else if ("banjia".equals(tag)) {
            Intent i = new Intent();
            i.setClass(activity, MoveAppActivity.class);
            activity.startActivity(i);
        } else if ("app".equals(tag)) {
        }

    }
}
