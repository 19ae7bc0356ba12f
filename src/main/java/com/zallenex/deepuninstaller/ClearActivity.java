/*
 * Offers to clean one app's junk files, given the package name in the "pkg" extra. On first use it
 * copies the bundled clearpath2.db from the assets into the app's database directory, then looks
 * up the entry for that package. The screen closes at once when the extra is missing, no entry is
 * found, or the total size is 0 or less. Otherwise it shows the entry's name, its first file path
 * and its formatted size. The clear button asks MoveService to clean the entry and then closes,
 * while ignore only closes.
 */
package com.zallenex.deepuninstaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ClearActivity extends Activity implements View.OnClickListener {

	private ClearActivityDbHelper cacheFinder;
	private JunkAppInfo cacheEntry;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean_clear_btn:
			Intent intent = new Intent(this, MoveService.class);
			// Action 2, the entry and its size are passed to MoveService.
			intent.putExtra("action", 2);
			intent.putExtra("obj", this.cacheEntry);
			intent.putExtra("size", this.cacheEntry.getTotalSize());

			startService(intent);
			finish();
			return;
		case R.id.clean_ignore_btn:
			finish();
			return;
		default:
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_activity);
		File file = getDatabasePath("clearpath2.db");
		String dbPath = file.getPath();
		// The database is copied only when it does not exist yet, so a copy made on an earlier run
		// is reused.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream stream = getAssets().open("clearpath2.db");
				OutputStream outputStream = new FileOutputStream(dbPath);
				// Copies in 1 KB chunks. read returns -1 at the end of the stream, which takes the
				// else branch and closes both streams.
				byte[] bytes = new byte[1024];
				while (true) {
					int len = stream.read(bytes);
					if (len > 0) {
						outputStream.write(bytes, 0, len);
					} else {
						outputStream.flush();
						outputStream.close();
						stream.close();
						break;
					}
				}
			} catch (Exception e) {
			}
		}
		this.cacheFinder = new ClearActivityDbHelper(this, this);
		String extra = getIntent().getStringExtra("pkg");
		if (extra == null) {
			finish();
			return;
		}
		this.cacheEntry = this.cacheFinder.findByApkName(extra);
		if (this.cacheEntry == null) {
			finish();
			return;
		}

		long totalSize = this.cacheEntry.getTotalSize();
		// An entry whose files total 0 bytes closes the screen without showing anything.
		if (totalSize <= 0) {
			finish();
			return;
		}
		// filePaths must hold at least one path, because only the first one is shown.
		StringBuilder content = new StringBuilder(getString(R.string.delete_junk_tip,
				new Object[] { this.cacheEntry.chineseName,
						this.cacheEntry.filePaths.get(0),
						Formatter.formatFileSize(this, totalSize) }));

		TextView textview = ((TextView) findViewById(R.id.clean_dialog_text));
		textview.setText(content.toString());

		findViewById(R.id.clean_clear_btn).setOnClickListener(this);
		findViewById(R.id.clean_ignore_btn).setOnClickListener(this);
	}
}
