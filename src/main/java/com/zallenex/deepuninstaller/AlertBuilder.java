/*
 * Collects a title, a message, up to three buttons and either an item list or an adapter, then
 * builds and shows a ThemedDialog from the alert_builder layout in create. The setters only store
 * values and return this for chaining, so no view exists until create runs. The click and cancel
 * listener classes keep a reference to this builder and read its listener fields and checkedItem
 * when the user acts, so those fields must hold their final values once create returns. create
 * itself rewrites the button fields when only one button is set.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public final class AlertBuilder {
    private CharSequence title;
    private CharSequence message;
    private String neutralText;
    private String positiveText;
    private String negativeText;
    private BaseAdapter adapter;
    Context context;
    CharSequence[] items;
    DialogInterface.OnClickListener neutralListener;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener itemListener;
    /**
     * Index of the row shown as selected; -1 marks none, and a click on this row fires no item
     * listener.
     */
    int checkedItem;
    private Button positiveButton;
    private View customView;
    private View contentView;

    /**
     * The title starts as the info string, so a dialog built without setTitle still has one.
     */
    public AlertBuilder(Context context) {
        this.items = null;
        this.checkedItem = -1;
        this.adapter = null;
        this.context = context;
        this.title = context.getString(R.string.info);
    }

    /**
     * The cast to String expects the resource to be plain text; styled text would not cast.
     */
    public final AlertBuilder setNegativeButton(int textId,
            DialogInterface.OnClickListener cancelListener) {
        this.negativeText = (String) this.context.getText(textId);
        this.negativeListener = cancelListener;
        return this;
    }

    public final AlertBuilder setPositiveButton(int textId,
            DialogInterface.OnClickListener positiveListener) {
        this.positiveText = (String) this.context.getText(textId);
        this.positiveListener = positiveListener;
        return this;
    }

    public final AlertBuilder setMessage(int textId) {
        this.message = this.context.getText(textId);
        return this;
    }

    public final AlertBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public final AlertBuilder setTitle(int textId) {
        this.title = this.context.getText(textId);
        return this;
    }

    public final AlertBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public final AlertBuilder setNeutralButton(final String text,
            DialogInterface.OnClickListener neutralListener) {
        this.neutralText = text;
        this.neutralListener = neutralListener;
        return this;
    }

    /**
     * Uses the caution string as the button text.
     */
    public final AlertBuilder setNeutralButton(
            DialogInterface.OnClickListener neutralListener) {
        this.neutralText = (String) this.context.getText(R.string.caution);
        this.neutralListener = neutralListener;
        return this;
    }

    /**
     * Passing -1 as checkedItem marks no row.
     */
    public final AlertBuilder setItems(CharSequence[] items, int checkedItem,
            DialogInterface.OnClickListener itemListener) {
        this.items = items;
        this.itemListener = itemListener;
        this.checkedItem = checkedItem;
        return this;
    }

    public final AlertBuilder setItems(CharSequence[] items,
            DialogInterface.OnClickListener itemListener) {
        return this.setItems(items, -1, itemListener);
    }

    public final void setView(View contentView) {
        this.customView = contentView;
    }

    /**
     * Clears the item listener and the checked row, and in create an adapter takes precedence over
     * items, so rows from this adapter report clicks only if setItems later sets a listener.
     */
    public final AlertBuilder setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        this.itemListener = null;
        this.checkedItem = -1;
        return this;
    }

    /**
     * Builds the view tree, wires the listeners and shows the dialog before returning it, so
     * callers get a dialog that is already visible.
     */
    public final ThemedDialog create() {
        final LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ThemedDialog themedDialog = new ThemedDialog(context);
        themedDialog.setCanceledOnTouchOutside(true);
        View rootView = layoutInflater.inflate(R.layout.alert_builder, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height to fit.
        themedDialog.addContentView(rootView, new ViewGroup.LayoutParams(-1,-2));

        // A custom view from setView replaces the whole top area, so the title is not shown in
        // that case.
        if (customView != null) {
            ((LinearLayout) rootView.findViewById(R.id.alert_top)).removeAllViews();
            ((LinearLayout) rootView.findViewById(R.id.alert_top)).addView(customView);
        } else {
            ((TextView) rootView.findViewById(R.id.topbar_title)).setText(this.title);
        }

        int buttonNum = 0;
        if (this.neutralText != null) {
            buttonNum++;
        }
        if (this.positiveText != null) {
            buttonNum++;
        }
        if (this.negativeText != null) {
            buttonNum++;
        }

        // 只有一个按钮时，统一放到中间按钮上显示
        if (buttonNum == 1
                && this.neutralText == null) {
            // Example: only setPositiveButton was called, so buttonNum is 1; its text and listener
            // move to the neutral slot and the positive fields are cleared. If the positive slot
            // was empty too, the negative pair moves instead.
            this.neutralText = this.positiveText;
            this.neutralListener = this.positiveListener;
            if (this.neutralText == null) {
                this.neutralText = this.negativeText;
                this.neutralListener = this.negativeListener;
                this.negativeText = null;
                this.negativeListener = null;
            } else {
                this.positiveText = null;
                this.positiveListener = null;
            }
        }

        if (this.positiveText != null) {
            this.positiveButton = (Button) rootView.findViewById(R.id.alert_bottombar_ok);
            this.positiveButton.setText(this.positiveText);
            this.positiveButton.setOnClickListener(new PositiveClickListener(this, themedDialog));
        } else {
            rootView.findViewById(R.id.alert_bottombar_ok).setVisibility(View.GONE);
        }

        if (this.neutralText != null) {
            final Button neutralButton = (Button) rootView.findViewById(R.id.alert_bottombar_center);
            neutralButton.setText(this.neutralText);
            neutralButton.setOnClickListener(new NeutralClickListener(this, themedDialog));
        } else {
            rootView.findViewById(R.id.alert_bottombar_center).setVisibility(View.GONE);
        }

        if (this.negativeText != null) {
            final Button negativeButton = (Button) rootView.findViewById(R.id.alert_bottombar_cancel);
            negativeButton.setText(this.negativeText);
            negativeButton.setOnClickListener(new NegativeClickListener(this, themedDialog));
        } else {
            rootView.findViewById(R.id.alert_bottombar_cancel).setVisibility(View.GONE);
        }

        // With no buttons the whole bottom bar is hidden, not just the three buttons.
        if (buttonNum == 0) {
            rootView.findViewById(R.id.alert_bottombar).setVisibility(View.GONE);
        }

        // An adapter wins over items when both are set. Without a message the content layout is
        // emptied first so the list fills it; with a message the list is added after the existing
        // content.
        if (this.adapter != null) {
            final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.alert_content_layout);
            if (this.message == null) {
                contentLayout.removeAllViews();
            }
            ListView listView = new ListView(context);
            listView.setAdapter(this.adapter);
            listView.setOnItemClickListener(new AdapterItemClickListener(this, themedDialog));
            contentLayout.addView(listView);
        } else if (this.items != null) {
            final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.alert_content_layout);
            if (this.message == null) {
                contentLayout.removeAllViews();
            }
            ListView listView = new ListView(context);
            // Only the items list gets this divider; adapter lists keep the ListView default.
            listView.setDivider(context.getResources().getDrawable(R.drawable.alert_list_sep));
            listView.setAdapter(new ChoiceAdapter(this));
            listView.setOnItemClickListener(new ChoiceItemClickListener(this, themedDialog));
            contentLayout.addView(listView);
        }

        if (this.message != null) {
            ((TextView) rootView.findViewById(R.id.alert_message))
            .setText(this.message);
        }

        if (this.contentView != null) {
            ((LinearLayout) rootView.findViewById(R.id.alert_content_layout)).removeAllViews();
            ((LinearLayout) rootView.findViewById(R.id.alert_content_layout)).addView(contentView,
                    new ViewGroup.LayoutParams(-1, -2));
        }

        themedDialog.setContentView(rootView);

        // Cancelling by the back key or a touch outside is reported to the negative listener as a
        // negative click. When a lone negative button was moved to the neutral slot,
        // negativeListener is null here, so cancelling calls nothing.
        if (negativeListener != null) {
            themedDialog.setOnCancelListener(new AlertCancelListener(this));
        }

        themedDialog.show();

        return themedDialog;
    }
}
