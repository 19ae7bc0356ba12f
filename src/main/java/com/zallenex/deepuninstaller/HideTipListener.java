package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ViewSwitcher;

/**
 * Hides the tip switcher for good. It stores showTip=false so the choice survives restarts.
 */
final class HideTipListener implements DialogInterface.OnClickListener {
	private final ViewSwitcher switcher;
	private final Context context;

	HideTipListener(final ViewSwitcher switcher, final Context context) {
		this.switcher = switcher;
		this.context = context;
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
		// GONE, so the switcher also stops taking layout space.
		switcher.setVisibility(View.GONE);
		new AppSettings(context).putBoolean2("showTip", false);

		final DeepUninstallerApp app = DeepUninstallerApp.getInstance();
		// TipRotateHandler checks this flag, so the rotating tips stop rescheduling.
		app.enabled = false;
	}
}
