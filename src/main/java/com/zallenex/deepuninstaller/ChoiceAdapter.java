/*
 * Supplies the rows for AlertBuilder's item list, reading the items array and checkedItem straight
 * from the builder each time a row is drawn, so the list shows the builder's current values.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class ChoiceAdapter extends BaseAdapter {
    final AlertBuilder builder;

    ChoiceAdapter(AlertBuilder builder) {
        this.builder = builder;
    }

    private CharSequence getItemText(int itemIndex) {
        return this.builder.items[itemIndex];
    }

    public final int getCount() {
        return this.builder.items.length;
    }

    public final Object getItem(int itemIndex) {
        return this.getItemText(itemIndex);
    }

    /**
     * Every row reports id 0, so clicks are told apart by position only.
     */
    public final long getItemId(int itemIndex) {
        return 0;
    }

    /**
     * Reuses a recycled row when the list passes one in and inflates alert_adapter otherwise. The
     * text, color and mark are set again on every row, so nothing from its earlier position
     * carries over.
     */
    public final View getView(int itemIndex, View contentView,ViewGroup parent) {
        View contentView2 = contentView;
        if (contentView == null) {
            contentView2 = ((LayoutInflater) this.builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.alert_adapter, null);
        }
        
        ((TextView) contentView2.findViewById(R.id.alert_adapter_text))
            .setText(this.getItemText(itemIndex));
        ((TextView) contentView2.findViewById(R.id.alert_adapter_text))
            .setTextColor(Color.parseColor(this.builder.checkedItem == itemIndex
                    ? "#167EFC"
                    : "#5E6D81"));
        // The checked row gets the highlight text color and a visible mark; other rows get the
        // plain color and no mark.
        contentView2.findViewById(R.id.alert_adapter_seleted)
            .setVisibility(this.builder.checkedItem == itemIndex
                    ? View.VISIBLE
                    : View.GONE);

        return contentView2;
    }
}
