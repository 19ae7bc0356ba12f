package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

/**
 * Clears all log entries and refreshes the list.
 */
final class ConfirmClearLogListener implements DialogInterface.OnClickListener {

	ConfirmClearLogListener(final LogActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 * 
	 * @param dialog
	 *            The dialog that was clicked.
	 * @param which
	 *            The button that was clicked (e.g.
	 *            {@link android.content.DialogInterface#BUTTON1}) or the
	 *            position of the item clicked.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
		final SQLiteDatabase writableDatabase = DeepUninstallerApp.getInstance().getDbHelper().getWritableDatabase();
		// A null where clause deletes every row in log_table.
		writableDatabase.delete("log_table", null, null);
		// The cursor is requeried before notifying the adapter, so the list redraws from the
		// emptied table.
		activity.cursor.requery();
		activity.adapter.notifyDataSetChanged();
	}

	final LogActivity activity;
}
