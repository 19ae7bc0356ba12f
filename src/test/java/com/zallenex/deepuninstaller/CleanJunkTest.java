/*
 * Tests the junk-clean screen and the clean-up offered after an app is removed, using files
 * written under Robolectric's external storage folder and four installed packages. The scan lists
 * only apps whose folders hold counted files. The user selects rows by select-all, by the status
 * view or by a row tap, and confirming deletes those files and drops the row. The removal path
 * runs from PackageIntentReceiver to ClearActivity, whose clear button starts MoveService; the
 * test calls that service's handler itself and reads the resulting toast.
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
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
	/**
	 * Robolectric's external storage root; every leftover path is relative to it.
	 */
	File sd;

	@Before
	public void leftovers() throws Exception {
		sd = Environment.getExternalStorageDirectory();
		// rows the shipped database holds: QQ has two folders, WeChat's holds nothing, None has no row
		write("tencent/MobileQQ/cache/a.dat", 1000);
		write("tencent/MobileQQ/song.mp3", 5000);
		write("tencent/QQfile_recv/b.dat", 1000);
		write("WhatsApp/c.dat", 500);
		install("com.tencent.mobileqq", "QQ", 0, 10, 0L);
		install("com.whatsapp", "WhatsApp", 0, 10, 0L);
		install("com.tencent.mm", "WeChat", 0, 10, 0L);
		install("com.example.none", "None", 0, 10, 0L);
	}

	/**
	 * Creates a file of the given length filled with zero bytes, making parent folders first, so
	 * expected totals can be added up from the sizes.
	 */
	void write(String path, int size) throws Exception {
		File f = new File(sd, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
	}

	String text(Object owner, int id) {
		// Accepts a row view or an activity; for an activity, the lookup starts at its content
		// view.
		View v = owner instanceof View ? (View) owner : ((android.app.Activity) owner).findViewById(android.R.id.content);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void scanListsAppsWithLeftoversThenCleansTheSelected() throws Exception {
		CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
		waitFor(() -> clean.findViewById(R.id.view_progress).getVisibility() == View.GONE);
		assertEquals("100%", text(clean, R.id.junk_size));
		ListView list = (ListView) clean.findViewById(R.id.list);
		// Two rows: the app with two counted folders and the one with a single file; the package
		// whose folder is empty and the package with no row are left out.
		assertEquals(2, list.getAdapter().getCount());
		View qq = null;
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Row order is not fixed, so the row is found by its label; its expected total is 1000
			// + 1000 = 2000 bytes, shown as 2.00 kB, while the 5000-byte mp3 stays out.
			if (text(row, R.id.txtAppName).equals("QQ")) {
				qq = row;
			}
		}
		// media files are not counted
		assertEquals("Leftovers: 2.00 kB", text(qq, R.id.txtAppSize));

		// select all, then all off again, then QQ alone
		clean.findViewById(R.id.select_all_btn).performClick();
		assertEquals("2", text(clean, R.id.count));
		// A second select-all press clears every selection, which hides the bar.
		clean.findViewById(R.id.select_all_btn).performClick();
		assertEquals(View.GONE, clean.findViewById(R.id.bottom_bar).getVisibility());
		qq.findViewById(R.id.statusView).performClick();
		assertEquals("Selected", text(qq, R.id.txtStatus));
		assertEquals("1", text(clean, R.id.count));
		assertEquals(View.VISIBLE, clean.findViewById(R.id.bottom_bar).getVisibility());

		clean.findViewById(R.id.bottom_bar_btn).performClick();
		assertEquals(clean.getString(R.string.confirm_clean), text(dialog().getWindow().getDecorView(), R.id.alert_message));
		press(R.id.alert_bottombar_ok);
		// Cleaning runs in the background, so any toast marks it done; the mp3 must survive
		// because only counted files are deleted.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Cleaned 2.00 kB of QQ", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(sd, "tencent/MobileQQ/cache/a.dat").exists());
		assertFalse(new File(sd, "tencent/QQfile_recv/b.dat").exists());
		assertTrue(new File(sd, "tencent/MobileQQ/song.mp3").exists());
		// The cleaned app's row is removed, and its selection goes with it.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, clean.findViewById(R.id.bottom_bar).getVisibility());

		// a tap on the last row cleans it; the empty prompt shows
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		press(R.id.alert_bottombar_ok);
		// The single 500-byte file gives "500 B"; with no rows left, the empty view shows.
		waitFor(() -> "Cleaned 500 B of WhatsApp".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, clean.findViewById(R.id.view_empty).getVisibility());
	}

	@Test
	public void afterUninstallTheLeftoversAreShownAndDeletedOnConfirm() throws Exception {
		// WhatsApp uninstalled: the receiver opens the clean-up screen for it
		new PackageIntentReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.whatsapp")));
		Intent open = shadowOf(app).getNextStartedActivity();
		ClearActivity clear = Robolectric.buildActivity(ClearActivity.class, open).setup().get();
		assertEquals("WhatsApp left files behind in " + sd + "/WhatsApp (500 B). Delete them?",
				text(clear, R.id.clean_dialog_text));
		clear.findViewById(R.id.clean_clear_btn).performClick();
		assertTrue(clear.isFinishing());
		Intent work = shadowOf(app).getNextStartedService();
		// The service is built and its handler called directly with the started intent, so the
		// deletion happens within this test.
		Robolectric.buildService(MoveService.class).create().get().onHandleIntent(work);
		idle(10);
		assertEquals("Cleaned 500 B of leftover files", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(sd, "WhatsApp/c.dat").exists());

		// nothing left now, and no row at all: the screen closes at once
		assertTrue(Robolectric.buildActivity(ClearActivity.class, open).setup().get().isFinishing());
		// Reusing the intent with a different pkg extra points the screen at another package.
		open.putExtra("pkg", "com.example.none");
		assertTrue(Robolectric.buildActivity(ClearActivity.class, open).setup().get().isFinishing());
		// ignore closes and deletes nothing
		open.putExtra("pkg", "com.tencent.mobileqq");
		clear = Robolectric.buildActivity(ClearActivity.class, open).setup().get();
		clear.findViewById(R.id.clean_ignore_btn).performClick();
		assertTrue(clear.isFinishing());
		assertTrue(new File(sd, "tencent/MobileQQ/cache/a.dat").exists());
	}
}
