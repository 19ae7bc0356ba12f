package com.zallenex.deepuninstaller;

import android.widget.CheckBox;

/**
 * Ticks the silent-uninstall checkbox in the dialog view. It must run on the UI thread.
 */
final class SilentUninstallCheckRunnable implements Runnable {

	SilentUninstallCheckRunnable(final RootCheckThread rootCheckThread) {
		thread = rootCheckThread;
	}

	/**
	 * Starts executing the active part of the class' code. This method is
	 * called when a thread is started that has been created with a class which
	 * implements {@code Runnable}.
	 */
	public final void run() {
		// Found by tag rather than by id; the settings screen holds the box now, so the main
		// window may have none (the stored setting is already on).
		final CheckBox checkBox = (CheckBox) thread.owner.activity.getWindow().getDecorView().findViewWithTag("silentUninstall");
		if (checkBox != null)
			checkBox.setChecked(true);
	}

	final RootCheckThread thread;
}
