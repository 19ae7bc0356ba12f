package com.zallenex.deepuninstaller;

import android.content.ComponentName;
import android.content.DialogInterface;

/**
 * Confirms uninstalling one component. The component is fixed at construction, and every button
 * click acts on it because `which` is ignored.
 */
final class ComponentUninstallListener implements
		DialogInterface.OnClickListener {
	private final ComponentName componentName;

	ComponentUninstallListener(final DeepUninstallerActivity activity,
			final ComponentName name) {
		this.activity = activity;
		componentName = name;
	}

	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 * 
	 * @param dialog
	 *            The dialog that was clicked.
	 * @param which
	 *            The button that was clicked (e.g.
	 *            {@link android.content.DialogInterface#BUTTON1}) or the
	 *            position of the item clicked.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
		// The component is passed to openDeviceAdminSettings unchanged.
		DeepUninstallerActivity.openDeviceAdminSettings(activity, componentName);
	}

	final DeepUninstallerActivity activity;
}
