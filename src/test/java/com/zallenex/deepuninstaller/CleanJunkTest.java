package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The junk-clean screen and the after-uninstall clean-up (issue 5). */
public class CleanJunkTest extends MainTestBase {
	File sd;

	@Before
	public void leftovers() throws Exception {
		sd = Environment.getExternalStorageDirectory();
		// the shipped database lands where the helper opens it; the rows are this run's data
		new AppDataRepository(app);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("clearpath2.db").getPath(), null, 0);
		for (String[] row : new String[][] { { "com.example.alpha", "/alpha" }, { "com.example.alpha", "/alpha2" },
				{ "com.example.beta", "/beta" }, { "com.example.empty", "/nothing" } }) {
			db.execSQL("INSERT INTO softdetail (apkname, softChinesename, softEnglishname, filepath) VALUES (?, ?, ?, ?)",
					new Object[] { row[0], "Db " + row[0], row[0], row[1] });
		}
		db.close();
		write("alpha/cache/a.dat", 1000);
		write("alpha/song.mp3", 5000);
		write("alpha2/b.dat", 1000);
		write("beta/c.dat", 500);
		install("com.example.alpha", "Alpha", 0, 10, 0L);
		install("com.example.beta", "Beta", 0, 10, 0L);
		install("com.example.empty", "Empty", 0, 10, 0L);
		install("com.example.none", "None", 0, 10, 0L);
	}

	void write(String path, int size) throws Exception {
		File f = new File(sd, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
	}

	String text(Object owner, int id) {
		View v = owner instanceof View ? (View) owner : ((android.app.Activity) owner).findViewById(android.R.id.content);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void scanListsAppsWithLeftoversThenCleansTheSelected() throws Exception {
		CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
		waitFor(() -> clean.findViewById(R.id.view_progress).getVisibility() == View.GONE);
		assertEquals("100%", text(clean, R.id.junk_size));
		ListView list = (ListView) clean.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View alpha = null;
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.txtAppName).equals("Alpha")) {
				alpha = row;
			}
		}
		// media files are not counted
		assertEquals("Leftovers: 2.00 kB", text(alpha, R.id.txtAppSize));

		// select all, then all off again, then Alpha alone
		clean.findViewById(R.id.select_all_btn).performClick();
		assertEquals("2", text(clean, R.id.count));
		clean.findViewById(R.id.select_all_btn).performClick();
		assertEquals(View.GONE, clean.findViewById(R.id.bottom_bar).getVisibility());
		alpha.findViewById(R.id.statusView).performClick();
		assertEquals("Selected", text(alpha, R.id.txtStatus));
		assertEquals("1", text(clean, R.id.count));
		assertEquals(View.VISIBLE, clean.findViewById(R.id.bottom_bar).getVisibility());

		clean.findViewById(R.id.bottom_bar_btn).performClick();
		assertEquals(clean.getString(R.string.confirm_clean), text(dialog().getWindow().getDecorView(), R.id.alert_message));
		press(R.id.alert_bottombar_ok);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Cleaned 2.00 kB of Alpha", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(sd, "alpha/cache/a.dat").exists());
		assertFalse(new File(sd, "alpha2/b.dat").exists());
		assertTrue(new File(sd, "alpha/song.mp3").exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, clean.findViewById(R.id.bottom_bar).getVisibility());

		// a tap on the last row cleans it; the empty prompt shows
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		press(R.id.alert_bottombar_ok);
		waitFor(() -> "Cleaned 500 B of Beta".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, clean.findViewById(R.id.view_empty).getVisibility());
	}

	@Test
	public void afterUninstallTheLeftoversAreShownAndDeletedOnConfirm() throws Exception {
		Intent open = new Intent(app, ClearActivity.class).putExtra("pkg", "com.example.beta");
		ClearActivity clear = Robolectric.buildActivity(ClearActivity.class, open).setup().get();
		assertEquals("Db com.example.beta left files behind in " + sd + "/beta (500 B). Delete them?",
				text(clear, R.id.clean_dialog_text));
		clear.findViewById(R.id.clean_clear_btn).performClick();
		assertTrue(clear.isFinishing());
		Intent work = shadowOf(app).getNextStartedService();
		Robolectric.buildService(MoveService.class).create().get().onHandleIntent(work);
		idle(10);
		assertEquals("Cleaned 500 B of leftover files", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(sd, "beta/c.dat").exists());

		// nothing left now, and no row at all: the screen closes at once
		assertTrue(Robolectric.buildActivity(ClearActivity.class, open).setup().get().isFinishing());
		open.putExtra("pkg", "com.example.none");
		assertTrue(Robolectric.buildActivity(ClearActivity.class, open).setup().get().isFinishing());
		// ignore closes and deletes nothing
		open.putExtra("pkg", "com.example.alpha");
		clear = Robolectric.buildActivity(ClearActivity.class, open).setup().get();
		clear.findViewById(R.id.clean_ignore_btn).performClick();
		assertTrue(clear.isFinishing());
		assertTrue(new File(sd, "alpha/cache/a.dat").exists());
	}
}
