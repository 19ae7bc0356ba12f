package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

/**
 * Any dialog button calls CleanActivity.cancelClean; which button was pressed is ignored.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {

	final CleanActivity activity;

	CancelDialogListener(CleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CleanActivity.cancelClean(activity);
	}
}
