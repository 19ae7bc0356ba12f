/*
 * Shows the uninstall log, reading every row of log_table newest first through a cursor managed by
 * the activity. The finish and clear buttons are wired to listener classes. showClearLogDialog
 * builds a confirmation whose positive button is handled by ConfirmClearLogListener and whose
 * negative button simply dismisses. The adapter is given the activity twice, once as context and
 * once as the owner. The header shows the log title with an empty message. onDestroy releases the
 * cursor before the activity goes away.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

public class LogActivity  extends Activity {
	public static void launch(Context context) {
		context.startActivity(new Intent(context,LogActivity.class));
	}

	// Asks the user to confirm clearing the log
	static void showClearLogDialog(LogActivity activity) {
		AlertBuilder builder = new AlertBuilder(activity);
		builder.setTitle(R.string.action_move_to_internal);
		builder.setMessage(R.string.dialog_clear_uninstall_log_warning);
		builder.setPositiveButton(R.string.del_confirmation_button, new ConfirmClearLogListener(activity));
		builder.setNegativeButton(R.string.cancel_button, null);
		builder.create();
	}

	Cursor cursor;
	ListView listView;
	LogCursorAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logs);
		DeepUninstallerApp app = DeepUninstallerApp.getInstance(); 
		UninstallDbHelper dbHelper = app.getDbHelper();
		// Passing null for columns and selection returns every column of every row. Sorting on the
		// date column descending puts the newest uninstall first.
		cursor = dbHelper.getWritableDatabase().
			query("log_table", null, null, null, null, null, " date DESC"); 
		startManagingCursor(cursor);	
		
		Button finishBtn = (Button)findViewById(R.id.finish_button);
		finishBtn.setText(R.string.finish_button);
		finishBtn.setOnClickListener(new FinishLogListener(this));
		
		Button clearBtn = (Button)findViewById(R.id.moreActions);
		clearBtn.setText(R.string.like_clear_log);
		clearBtn.setOnClickListener(new ClearLogListener(this));
		
		DialogViews headerViews = new DialogViews(findViewById(R.id.headerViews));
		headerViews.setTitle(R.string.uninstall_log);
		headerViews.setMessage("");
	
		listView = (ListView)findViewById(R.id.list);
		// The empty view is shown in place of the list whenever the log has no rows.
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new LogCursorAdapter(this, this, cursor);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		// Management stops first so the activity no longer tracks the cursor. The cursor is then
		// closed only if it is still open.
		stopManagingCursor(cursor);
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		super.onDestroy();
	}
}
