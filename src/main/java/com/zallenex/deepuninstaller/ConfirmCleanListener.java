package com.zallenex.deepuninstaller;

import android.content.DialogInterface;

import java.util.List;

/**
 * Keeps the items chosen before the dialog opened and hands them to CleanActivity.startClean on
 * click.
 */
final class ConfirmCleanListener implements DialogInterface.OnClickListener {
	final CleanActivity activity;
	private final List items;

	ConfirmCleanListener(CleanActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CleanActivity.startClean(activity, items);
	}
}
