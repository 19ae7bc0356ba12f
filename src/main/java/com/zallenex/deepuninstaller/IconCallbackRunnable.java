/*
 * Delivers one loaded icon to its callback on the loader's handler thread. The enabled flag is
 * checked again at delivery time, so a result that arrives after pause() is dropped rather than
 * shown.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

final class IconCallbackRunnable implements Runnable {

	IconCallbackRunnable(final AppIconLoader loader,
			final IconCallback callback, final Drawable icon,
			final ApplicationInfo info) {
		this.loader = loader;
		this.callback = callback;
		this.icon = icon;
		this.info = info;
	}

	public final void run() {
		if (loader.enabled) {
			callback.onIconLoaded(icon, info.packageName);
		}
	}

	final AppIconLoader loader;
	private final IconCallback callback;
	private final Drawable icon;
	private final ApplicationInfo info;
}
