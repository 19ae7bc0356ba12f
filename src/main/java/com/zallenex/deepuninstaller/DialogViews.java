package com.zallenex.deepuninstaller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Looks up the title, message and both button views once, from the given root view.
 */
public final class DialogViews {
	private View rootView;
	private TextView titleView;
	private TextView messageView;
	private TextView positiveView;
	private TextView negativeView;

	public DialogViews(View view) {
		rootView = view;
		titleView = (TextView) rootView.findViewById(R.id.topbar_title);
		messageView = (TextView) rootView.findViewById(2131427403);
		positiveView = (TextView) rootView.findViewById(2131427398);
		negativeView = (TextView) rootView.findViewById(2131427377);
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
	 * Non-empty text shows both buttons. Empty or null text leaves their visibility unchanged.
	 */
	public void setMessage(String text) {
		this.messageView.setText(text);
		if (!TextUtils.isEmpty(text)) {
			positiveView.setVisibility(View.VISIBLE);
			negativeView.setVisibility(View.VISIBLE);
		}
	}
}
