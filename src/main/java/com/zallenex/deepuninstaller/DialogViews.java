package com.zallenex.deepuninstaller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Looks up the title, count and both bracket views once, from the given root view.
 */
public final class DialogViews {
	private View rootView;
	private TextView titleView;
	private TextView countView;
	private TextView openBracketView;
	private TextView closeBracketView;

	public DialogViews(View view) {
		rootView = view;
		titleView = (TextView) rootView.findViewById(R.id.topbar_title);
		countView = (TextView) rootView.findViewById(R.id.count);
		openBracketView = (TextView) rootView.findViewById(R.id.textView1);
		closeBracketView = (TextView) rootView.findViewById(R.id.textView2);
	}

	public final void setTitle(int textId) {
		this.titleView.setText(textId);
	}

	public final void setTitle(String text) {
		this.titleView.setText(text);
	}

	/**
	 * Hiding uses GONE, so the root view takes no layout space.
	 */
	public final void setVisible(boolean visible) {
		if (visible) {
			this.rootView.setVisibility(View.VISIBLE);
		} else {
			this.rootView.setVisibility(View.GONE);
		}
	}

	public void setMessage(int textId) {
		setMessage(String.valueOf(textId));
	}

	/**
	 * Non-empty text shows both brackets. Empty or null text leaves their visibility unchanged.
	 */
	public void setMessage(String text) {
		this.countView.setText(text);
		if (!TextUtils.isEmpty(text)) {
			openBracketView.setVisibility(View.VISIBLE);
			closeBracketView.setVisibility(View.VISIBLE);
		}
	}
}
