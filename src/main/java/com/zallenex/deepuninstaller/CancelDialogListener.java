package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * Any dialog button calls CleanActivity.access$1500; which button was pressed is ignored.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {

	final CleanActivity activity;

	CancelDialogListener(CleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CleanActivity.access$1500(activity);
	}
}
