package com.zallenex.deepuninstaller;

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

/**
 * Builds the main panel of tappable rows. Each row's tag string selects the action taken in
 * onClick.
 */
public final class ToolsPageController implements View.OnClickListener {
    private Handler handler = new PanelHandler(this);
    DeepUninstallerActivity activity;
    LinearLayout listContainer;
    TextView reinstallText;
    AppSettings prefs;
    ViewGroup rootView;

    public ToolsPageController(DeepUninstallerActivity acl) {
        activity = acl;
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(2130903074, null);
    }

    /**
     * Inflates one row. s becomes the view tag that onClick switches on, s1 the title and s2 the
     * subtitle. A null drawable hides the first image; an i of 0 hides the second image, otherwise
     * i is used as its image resource.
     */
    private View createItem(String s, String s1, String s2, Drawable drawable, int i) {
        View view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(2130903078, null, false);
        ((TextView) view.findViewById(2131427398)).setText(s1);
        TextView textview = (TextView) view.findViewById(2131427377);
        textview.setText(s2);
        ImageView imageview = (ImageView) view.findViewById(2131427434);
        if (drawable == null)
            imageview.setVisibility(8);
        ImageView imageview1 = (ImageView) view.findViewById(2131427442);
        if (i == 0)
            imageview1.setVisibility(8);
        else
            imageview1.setImageResource(i);
        // The subtitle shows only when i is 0 and s2 is non-empty. As a result, every row built in
        // build() ends with its subtitle hidden.
        if (i == 0 && !TextUtils.isEmpty(s2))
            ;
        else
            textview.setVisibility(8);
        view.setTag(s);
        view.setOnClickListener(this);
        return view;
    }

    private View createSeparator() {
        return ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(2130903060, null, true);
    }

    private ViewGroup createGroup() {
        return (ViewGroup) ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(2130903061, null, false);
    }

    public final View getView() {
        return rootView;
    }

    /**
     * Must run before any click, because onClick reads prefs and reinstallText, which are set only
     * here. Rows appear top to bottom in the order they are added.
     */
    public final void build() {
        prefs = new AppSettings(activity);
        listContainer = (LinearLayout) rootView.findViewById(2131427354);
        Drawable drawable = activity.getResources().getDrawable(2130837557);

        ViewGroup moveGroup = createGroup();
        View moveItem = createItem("banjia", activity.getString(2131230890), activity.getString(2131230890), drawable, 2130837507);
        moveGroup.addView(moveItem);
        listContainer.addView(moveGroup);
        View view1 = new View(activity);
        view1.setBackgroundColor(0);
        // Transparent 8dp spacer between groups. At density 1.5 it is round(12.0) = 12 px; at 1.33
        // it is round(10.64) = 11 px.
        listContainer.addView(view1, new android.view.ViewGroup.LayoutParams(-1, Math.round(8F * rootView.getResources().getDisplayMetrics().density)));

        ViewGroup apkGroup = createGroup();
        View apkItem = createItem("apk", activity.getString(2131230889), activity.getString(2131230891), drawable, 2130837572);
        apkGroup.addView(apkItem);
        listContainer.addView(apkGroup);
        View view2 = new View(activity);
        view2.setBackgroundColor(0);
        listContainer.addView(view2, new android.view.ViewGroup.LayoutParams(-1, Math.round(8F * rootView.getResources().getDisplayMetrics().density)));


        ViewGroup revertGroup = createGroup();
        View revertItem = createItem("revert", activity.getString(2131230867), activity.getString(2131230868), drawable, 2130837573);
        reinstallText = (TextView) revertItem.findViewById(R.id.apk_row1);
        // The extra right-hand "new" icon shows until "tagReinstall1.3" is cleared, which
        // clicking revert does, together with the icon.
        if (prefs.getBoolean("tagReinstall1.3", true)) {
            reinstallText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837544, 0);
        }
        revertGroup.addView(revertItem);
        listContainer.addView(revertGroup);
        View view3 = new View(activity);
        view3.setBackgroundColor(0);
        listContainer.addView(view3, new android.view.ViewGroup.LayoutParams(-1, Math.round(8F * rootView.getResources().getDisplayMetrics().density)));

        ViewGroup cleanGroup = createGroup();
        View cleanItem = createItem("clean", activity.getString(2131230869), null, drawable, 2130837576);
        cleanGroup.addView(cleanItem);
        listContainer.addView(cleanGroup);
        View view4 = new View(activity);
        view4.setBackgroundColor(0);
        listContainer.addView(view4, new android.view.ViewGroup.LayoutParams(-1, Math.round(8F * rootView.getResources().getDisplayMetrics().density)));

        ViewGroup rootGroup = createGroup();
        rootGroup.addView(createItem("checkRoot", activity.getString(2131230785), "", drawable, 0));
        rootGroup.addView(createSeparator());
        rootGroup.addView(createItem("whyRoot", activity.getString(2131230752), "", drawable, 0));
        rootGroup.addView(createSeparator());
        rootGroup.addView(createItem("howToRoot", activity.getString(2131230783), "", drawable, 0));
        listContainer.addView(rootGroup);

        // Refreshes the activity only after every group has been added.
        activity.updateTagVisibility();
    }

    @Override
    public final void onClick(View view) {
        // Tags come from createItem. An unknown tag, or "app", does nothing.
        String tag = (String) view.getTag();
        if ("checkRoot".equals(tag))
            activity.showRootStatus();
        else if ("whyRoot".equals(tag))
            activity.showInfoDialog();
        else if ("howToRoot".equals(tag))
            activity.searchDeviceModel();
        else if ("revert".equals(tag)) {
            BackupRestoreActivity.launch(activity);
            // The flag and the icon are cleared together, so this panel matches what the next
            // build() will draw.
            prefs.putBoolean2("tagReinstall1.3", false);   //----去掉新特性的图标
            reinstallText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if ("clean".equals(tag)) {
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
