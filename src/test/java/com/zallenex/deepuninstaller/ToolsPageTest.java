/*
 * Clicks rows of the main screen's tools page, found by their view tags, and checks which activity
 * each one starts or which toast or dialog follows. tap() idles the main looper after each click,
 * so posted work has run before the assertions. Root state is switched with the base class's
 * root(), and root commands are read from rootCommands().
 */
package com.zallenex.deepuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zallenex.deepuninstaller.apk.ApkManagerActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tools page (ToolsPageController) as a user taps its rows. */
public class ToolsPageTest extends MainTestBase {

	private View row(String tag) {
		// Rows are found by tag in the controller's root view, so renaming a tag breaks these
		// lookups.
		return main.toolsPageController.rootView.findViewWithTag(tag);
	}

	private void tap(String tag) {
		row(tag).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String opened() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	private TextView badge() {
		return (TextView) row("revert").findViewById(R.id.apk_row1);
	}

	@Test
	public void rowsOpenTheirScreensAndBackupBadgeIsClearedOnceOpened() throws Exception {
		start();
		tap("banjia");
		assertEquals(MoveAppActivity.class.getName(), opened());
		tap("apk");
		assertEquals(ApkManagerActivity.class.getName(), opened());
		tap("clean");
		assertEquals(CleanActivity.class.getName(), opened());

		// The revert row's badge is its right-hand compound drawable, index 2. It is present until
		// the backup screen has been opened once, and it stays gone after main restarts.
		assertNotNull(badge().getCompoundDrawables()[2]);
		tap("revert");
		assertEquals(BackupRestoreActivity.class.getName(), opened());
		assertNull(badge().getCompoundDrawables()[2]);
		start();
		assertNull(badge().getCompoundDrawables()[2]);
	}

	@Test
	public void rootRowsCheckRootExplainAndSearch() throws Exception {
		start();
		root(true);
		tap("checkRoot");
		assertEquals(main.getString(R.string.toast_root_enabled), ShadowToast.getTextOfLatestToast());
		// The message argument prints the recorded commands if the check fails.
		assertTrue(rootCommands(), rootCommands().contains("mount -o remount,rw"));
		root(false);
		tap("checkRoot");
		assertEquals(main.getString(R.string.toast_root_disabled), ShadowToast.getTextOfLatestToast());

		tap("whyRoot");
		assertEquals(main.getString(R.string.about_title),
				((TextView) dialog().findViewById(R.id.topbar_title)).getText().toString());

		tap("howToRoot");
		String search = shadowOf(app).getNextStartedActivity().getDataString();
		// The data must end with the device model plus " root", URL-encoded as UTF-8.
		assertTrue(search, search.endsWith(URLEncoder.encode(Build.MODEL + " root", "UTF-8")));
	}
}
