package com.zallenex.deepuninstaller;

/**
 * Runs the root check off the UI thread. When the condition holds, it switches on silent
 * uninstall.
 */
final class RootCheckThread extends Thread {

	RootCheckThread(final RootCheckListener owner) {
		this.owner = owner;
	}

	/**
	 * If this thread was constructed using a separate <code>Runnable</code>
	 * object, then that <code>Runnable</code> object's <code>run</code> method
	 * is called; otherwise, this method does nothing and returns.
	 * <p>
	 * Subclasses of <code>Thread</code> should override this method.
	 * 
	 * @see java.lang.Thread#start()
	 * @see java.lang.Thread#stop()
	 * @see java.lang.Thread#Thread(java.lang.ThreadGroup,
	 *      java.lang.Runnable, java.lang.String)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// No Runnable was given to this thread, so this call does nothing.
		super.run();
		owner.activity.prepareSystemWrite();

		// check silent uninstaller
		if (com.stericson.RootTools.RootTools.isAccessGiven()
				&& !owner.activity.preferences.isSilentUninstall()) {
			// Enabled only if not already enabled, so a repeated scan does not enable it twice.
			owner.activity.preferences.enableSilentUninstall();
			// The checkbox is a view, so its update is posted to the UI thread.
			owner.activity
					.runOnUiThread(new SilentUninstallCheckRunnable(this));
		}
	}

	final RootCheckListener owner;
}
