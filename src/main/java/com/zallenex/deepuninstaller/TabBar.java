/*
 * Horizontal bar of equal-width text tabs, each with an icon above its label. setup builds the
 * tabs and selects the first; a click selects the tapped tab and tells the listener its index.
 * iconIds holds two entries per tab, normal at 2*i and selected at 2*i+1, so tab 1 uses entries 2
 * and 3.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class TabBar extends LinearLayout implements
		View.OnClickListener {
	private TabSelectedListener listener = null;
	
	private DrawableRightTextView[] tabs;
	
	private int[] iconIds;
	
	/**
	 * setup sets this to -1 so its own select(0) call is not skipped by the same-index check.
	 */
	private int selectedIndex;

	public TabBar(Context context) {
		super(context);
	}
	
	public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
	}
	
	/**
	 * Needs setup first, since tabs and iconIds are only assigned there; choosing the current tab
	 * again changes nothing.
	 */
	public final void select(int index) {
		if (index == selectedIndex) {
			return;
		}
		
		selectedIndex = index;
		for (int idx = 0; idx < tabs.length; idx ++) {
			if (idx != index) {
				tabs[idx].setCompoundDrawablesWithIntrinsicBounds(
						0, iconIds[idx * 2], 0, 0);
				tabs[idx].setTextColor(Color.parseColor("#5e6d81"));
			} else {
				tabs[idx].setCompoundDrawablesWithIntrinsicBounds(
						0, iconIds[idx * 2 + 1], 0, 0);
				tabs[idx].setTextColor(Color.parseColor("#167efc"));
			}
		}
	}
	
	public final void setOnTabSelectedListener(TabSelectedListener listener) {
		this.listener = listener;
	}
	
	public final void setup(CharSequence[] labels, int[] iconIds) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		selectedIndex = -1;
		
		this.iconIds = iconIds;
		tabs = new DrawableRightTextView[labels.length];
		for (int idx = 0; idx < labels.length; idx++) {
			tabs[idx] = new DrawableRightTextView(this.getContext());
			// The view id is the tab index, which onClick hands to select and the listener.
			tabs[idx].setId(idx);
			tabs[idx].setText(labels[idx]);
			tabs[idx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			tabs[idx].setOnClickListener(this);
			tabs[idx].setGravity(Gravity.CENTER);
			tabs[idx].setPadding(0, 
					(int)this.getResources().getDimension(R.dimen.tab_item_padding_top), 0, 0);
			tabs[idx].setCompoundDrawablesWithIntrinsicBounds(
					0, iconIds[idx * 2], 0, 0);
			
			LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
			params.gravity = Gravity.CENTER_VERTICAL;
			
			this.addView(tabs[idx], params);
		}
		
		select(0);
	}

	@Override
	public void onClick(View v) {
		select(v.getId());
		
		// Called even when the tapped tab was already selected.
		if (listener != null) {
			listener.onTabSelected(v.getId());
		}
	}

}
