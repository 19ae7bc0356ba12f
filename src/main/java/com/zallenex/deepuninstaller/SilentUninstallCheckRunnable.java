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
		// Found by tag rather than by id. The view must carry the tag "silentUninstall".
		final CheckBox checkBox = (CheckBox) thread.owner.activity.dialogView.getView().findViewWithTag("silentUninstall");
		checkBox.setChecked(true);
	}

	final RootCheckThread thread;
}
