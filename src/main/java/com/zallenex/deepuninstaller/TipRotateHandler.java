/*
 * Shows tips from a string array in the switcher's tip view, one every five seconds, by re-sending
 * message 0 to itself.
 */
package com.zallenex.deepuninstaller;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class TipRotateHandler extends Handler {
	String messages[];
	int index;

	TipRotateHandler(final DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	public final void setTipArray(final int resId) {
		messages = activity.getResources().getStringArray(resId);
		// Clearing any pending message first keeps a single rotation chain; otherwise each call
		// would add another one.
		removeMessages(0);
		sendEmptyMessage(0);
	}

	/**
	 * Subclasses must implement this to receive messages.
	 * 
	 * @param msg
	 */
	public final void handleMessage(final Message msg) {
		if(msg.what == 0 && messages != null && DeepUninstallerApp.getInstance().enabled) {
			TextView textView;
			// Wraps around, which also covers a new, shorter array: with three tips the index runs
			// 0, 1, 2, 0.
			if (index >= messages.length) {
				index = 0;
			}
			textView = (TextView) activity.switcherView.findViewById(R.id.tip2);
			textView.setText(activity.getString(R.string.dup_tip, messages[index]));
			index++;
			sendEmptyMessageDelayed(0, 5000L);
		}
	}

	final DeepUninstallerActivity activity;

}
