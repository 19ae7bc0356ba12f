/*
 * Shared setup for the activity tests. Before each test, the app context is fetched and a refusing
 * su script is put in place. The helpers then install packages with real apk files in a temporary
 * folder, start the app through Welcome, and drive the main looper, dialogs and broadcasts.
 * Packages installed before start are in the first scan, and later ones reach the screen through
 * broadcast. The dialog helpers act on the latest dialog Robolectric saw, and nextStarted takes
 * one intent off the started-activity queue per call.
 */
package com.zallenex.deepuninstaller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the main-screen tests: apps on the stand-in device, the root shell, the start. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app;
	DeepUninstallerActivity main;
	/**
	 * Kept so tests can pause and resume the main activity.
	 */
	ActivityController<DeepUninstallerActivity> controller;
	/**
	 * The file where the su script appends each line it receives; rootCommands reads it.
	 */
	File rootLog;

	@Before
	public void setUpDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Sets the update.url property to an address on this machine before any activity is built.
		System.setProperty("update.url", "http://127.0.0.1:1/");
		rootLog = new File(tmp.getRoot(), "su.log");
		// Each test starts without root; root(true) switches to the other script.
		root(false);
	}

	/** Root given: a su that logs each line, answers `id` as uid 0 and runs no other command. */
	void root(boolean given) throws Exception {
		File su = new File(tmp.getRoot(), given ? "su-yes" : "su-no");
		// Given root, a line starting with the roottools done echo is evaluated, so its marker is
		// printed back to whoever reads su's output; exit ends the shell. Without root, the script
		// exits with status 1.
		String body = given ? "while IFS= read -r l; do echo \"$l\" >> '" + rootLog + "'; case \"$l\" in"
				+ " id) echo 'uid=0(root)';; 'echo __roottools_done__'*) eval \"$l\";; exit) exit 0;; esac; done\n"
				: "exit 1\n";
		Files.write(su.toPath(), ("#!/bin/sh\n" + body).getBytes());
		su.setExecutable(true);
		// Each setting writes its own file, so switching to root mid-test just points roottools.su
		// at the other script.
		System.setProperty("roottools.su", su.getPath());
	}

	String rootCommands() {
		try {
			// An empty string means su never received a line.
			return rootLog.exists() ? new String(Files.readAllBytes(rootLog.toPath())) : "";
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Installs a package with an apk file of the given size and time; flags e.g. FLAG_SYSTEM. */
	PackageInfo install(String pkg, String label, int flags, int size, long time) throws Exception {
		// newFile refuses a name that already exists, so each package goes through install once
		// per test; bootApp in MoveAppTest re-registers an existing package directly.
		File apk = tmp.newFile(pkg + ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[size]);
		}
		// The apk's modified time and length are what the app reports as install time and size, as
		// the rescan test shows.
		apk.setLastModified(time);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "2.1";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		// Every package shares the temporary root as its data folder.
		info.applicationInfo.dataDir = tmp.getRoot().getPath();
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		return info;
	}

	/** The start as a user makes it: Welcome, then the activity it starts, scan done, start screen over. */
	DeepUninstallerActivity start() throws Exception {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// Built from the intent Welcome started, so whatever Welcome puts into that intent reaches
		// the main activity.
		controller = Robolectric.buildActivity(DeepUninstallerActivity.class, next).setup();
		main = controller.get();
		waitFor(() -> main.findViewById(R.id.scan_ly).getVisibility() == View.GONE);
		// Two more seconds of looper time let delayed work posted at start run.
		idle(2000);
		return main;
	}

	/** The list view showing the given adapter. */
	ListView listOf(Object adapter) {
		// A breadth-first walk from the decor view, matching the adapter by identity.
		java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<View>();
		todo.add(main.getWindow().getDecorView());
		while (!todo.isEmpty()) {
			View v = todo.poll();
			if (v instanceof ListView && ((ListView) v).getAdapter() == adapter) {
				return (ListView) v;
			}
			if (v instanceof android.view.ViewGroup) {
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
					todo.add(((android.view.ViewGroup) v).getChildAt(i));
				}
			}
		}
		throw new AssertionError("no list");
	}

	void idle(long ms) {
		// Moves the looper clock forward, running every task that falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		// Up to 1000 rounds of a 10 ms real sleep followed by a looper drain, about 10 seconds,
		// then one final check; the real sleep gives background threads time to post.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	void broadcast(String action, String pkg, boolean replacing) {
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg))
				.putExtra(Intent.EXTRA_REPLACING, replacing));
		// Draining the looper delivers the broadcast to registered receivers before the test reads
		// the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog dialog() {
		// Null when no dialog has been shown yet.
		return ShadowDialog.getLatestDialog();
	}

	/** Picks item i of the latest dialog's list. */
	static void choose(int i) {
		LinearLayout content = (LinearLayout) dialog().findViewById(R.id.alert_content_layout);
		// The list is the last child of the dialog's content layout.
		ListView list = (ListView) content.getChildAt(content.getChildCount() - 1);
		// The clicked view comes from the adapter, so the click handler gets a real row.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The items of the latest dialog's list, joined by '|'. */
	static String items() {
		LinearLayout content = (LinearLayout) dialog().findViewById(R.id.alert_content_layout);
		ListView list = (ListView) content.getChildAt(content.getChildCount() - 1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(i == 0 ? "" : "|").append(list.getAdapter().getItem(i));
		}
		return sb.toString();
	}

	static void press(int buttonId) {
		dialog().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String nextStarted() {
		Intent i = shadowOf(app).getNextStartedActivity();
		// An explicit intent shows its class name and an implicit one its data string; null means
		// no started activity is left.
		return i == null ? null : i.getAction() + " " + (i.getComponent() != null
				? i.getComponent().getClassName() : i.getDataString());
	}
}
