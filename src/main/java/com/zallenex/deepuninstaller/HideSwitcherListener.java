/*
 * Hides the tip switcher on any dialog button and clears the app-wide enabled flag.
 * TipRotateHandler checks that flag before showing each tip and rescheduling, so rotation stops.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ViewSwitcher;

final class HideSwitcherListener implements DialogInterface.OnClickListener {
	private final ViewSwitcher switcher;

	HideSwitcherListener(final ViewSwitcher switcher) {
		this.switcher = switcher;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		switcher.setVisibility(View.GONE);

		final DeepUninstallerApp app = DeepUninstallerApp.getInstance();
		app.enabled = false;
	}
}
