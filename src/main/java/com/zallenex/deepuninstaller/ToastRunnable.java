package com.zallenex.deepuninstaller;

import android.widget.Toast;

/**
 * Shows message as a long toast. Toasts need a thread with a Looper, normally the UI thread.
 */
final class ToastRunnable implements Runnable {
	private final String message;

	ToastRunnable(final BackupActivity activity, final String message) {
		this.activity = activity;
		this.message = message;
	}

	/** 
	 * Starts executing the active part of the class' code. This method is
	 * called when a thread is started that has been created with a class which
	 * implements {@code Runnable}.
	 */
	public final void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	final BackupActivity activity;
}
