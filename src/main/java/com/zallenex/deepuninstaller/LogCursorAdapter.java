package com.zallenex.deepuninstaller;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Binds one row per log record: name, kind, action, time, size, version and backup state.
 */
final class LogCursorAdapter extends CursorAdapter {

	public LogCursorAdapter(final LogActivity activity, final Context context,
			final Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
	}

	/**
	 * Bind an existing view to the data pointed to by cursor
	 * 
	 * @param view
	 *            Existing view, returned earlier by newView
	 * @param context
	 *            Interface to application's global information
	 * @param cursor
	 *            The cursor from which to get the data. The cursor is already
	 *            moved to the correct position.
	 */
	public final void bindView(final View view, final Context context,
			final Cursor cursor) {
		final TextView appTextView = (TextView) view.findViewById(R.id.log_app);
		final TextView dateTextView = (TextView) view.findViewById(R.id.install_date);
		final TextView hasBackupTextView = (TextView) view.findViewById(R.id.hasBackUp);
		final TextView detailsView = (TextView) view.findViewById(R.id.log_details);
		// Columns are looked up by name, so the query must include all seven columns used here.
		final String name = cursor.getString(cursor.getColumnIndex("name"));
		// 1 means system app, and any other value means third-party app.
		final boolean system = cursor.getInt(cursor.getColumnIndex("system")) == 1;
		// A state of 1 is shown as an uninstall, and any other value as an install.
		final boolean uninstall = cursor.getInt(cursor.getColumnIndex("state")) == 1;
		// Read as milliseconds since the epoch and formatted to the minute in the default time
		// zone.
		final long date = cursor.getLong(cursor.getColumnIndex("date"));
		final boolean hasBackUp = cursor.getInt(cursor.getColumnIndex("hasBackUp")) == 1;
		// Read as an int, so sizes above Integer.MAX_VALUE bytes do not fit.
		final int size = cursor.getInt(cursor.getColumnIndex("size"));
		final String version = cursor.getString(cursor.getColumnIndex("verName"));
		StringBuilder stringBuilder = new StringBuilder(name);
		stringBuilder.append((system) ? "(" + activity.getString(R.string.Installed_System) + ")" : "(" + activity.getString(R.string.installed_Third) + ")").append(" ")
				.append((uninstall) ? activity.getString(R.string.Log_Uninstall) : activity.getString(R.string.Log_Install));
		appTextView.setText(stringBuilder);
		// Selecting the view lets a marquee-ellipsized title scroll.
		appTextView.setSelected(true);
		dateTextView.setText(new StringBuilder(activity.getString(R.string.InstallTime, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(date)))));
		stringBuilder = new StringBuilder();
		stringBuilder.append(activity.getString(R.string.first_Size, Formatter.formatFileSize(context, size)));
		stringBuilder.append(" ").append(activity.getString(R.string.first_Version, version));
		detailsView.setText(stringBuilder);
		hasBackupTextView.setText((hasBackUp) ? R.string.has_BackUp : R.string.not_BackUp);
		// The text, colour and icon all follow hasBackUp, so the three always agree.
		hasBackupTextView.setTextColor(Color.parseColor((hasBackUp) ? "#1FBBA6" : "#F27935"));
		hasBackupTextView.setCompoundDrawablesWithIntrinsicBounds((hasBackUp) ? R.drawable.has_backup : R.drawable.not_backup, 0, 0, 0);
	}

	/**
	 * Makes a new view to hold the data pointed to by cursor.
	 * 
	 * @param context
	 *            Interface to application's global information
	 * @param cursor
	 *            The cursor from which to get the data. The cursor is already
	 *            moved to the correct position.
	 * @param parent
	 *            The parent to which the new view is attached to
	 * @return the newly created view.
	 */
	public final View newView(final Context context, final Cursor cursor,
			final ViewGroup parent) {
		// Inflated without a parent, so the layout parameters of the root element are not applied.
		return View.inflate(context, R.layout.log_list_item, null);
	}

	final LogActivity activity;
}
