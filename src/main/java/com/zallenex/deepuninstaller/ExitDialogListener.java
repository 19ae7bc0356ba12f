/*
 * Finishes the given activity when any dialog button is clicked; it does not check which button.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	ExitDialogListener(final DeepUninstallerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}

	final DeepUninstallerActivity activity;
}
