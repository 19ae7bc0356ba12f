/*
 * Loads one application's icon on its own thread and posts it through the loader's handler. It
 * first waits on the loader's lock while loading is paused. It then reads the icon from the task
 * manager's cache, or on a miss asks the package manager and caches the icon (the default one if
 * null) with the label. Once icons are disabled, only positions inside the loader's range are
 * loaded.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

final class IconLoadThread extends Thread {
	private final ApplicationInfo info;
	private final IconCallback callback;
	private final Integer position;

	IconLoadThread(final AppIconLoader loader,
			final ApplicationInfo applicationInfo, final IconCallback callback, final Integer position) {
		this.loader = loader;
		info = applicationInfo;
		this.callback = callback;
		this.position = position;
	}

	/**
	 * If this thread was constructed using a separate {@code Runnable} object,
	 * this {@code run} method will invoke the {@code run} method on that object.
	 */
	public final void run() {
		synchronized (loader.lock) {
			// This is an if rather than a loop: a notify or an interrupt releases the thread, and
			// the flag checks below decide whether it still loads.
			if (!loader.enabled) {
				try {
					loader.lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		Drawable icon = null;
		AppDisplayInfo displayInfo;

		if (loader.enabled && loader.iconsEnabled) {
			displayInfo = DeepUninstallerApp.getInstance().getTaskManager().getEntry(info.packageName);
			if (displayInfo != null) {
				icon = displayInfo.icon;
			} else {
				icon = loader.packageManager.getApplicationIcon(info);
				final String title = loader.packageManager.getApplicationLabel(info).toString();
				DeepUninstallerApp.getInstance().getTaskManager().save(info.packageName, icon == null ? loader.defaultIcon : icon, title);
			}
			loader.handler.post(new IconCallbackRunnable(loader, callback, icon, info));
			return;
		}

		if (loader.enabled) {
			// The range is inclusive: with 3..8, position 8 loads and 9 returns without posting
			// anything.
			if (position.intValue() > loader.rangeMax || position.intValue() < loader.rangeMin) {
				return;
			}

			displayInfo = DeepUninstallerApp.getInstance().getTaskManager().getEntry(info.packageName);
			if (displayInfo != null) {
				icon = displayInfo.icon;
			} else {
				icon = loader.packageManager.getApplicationIcon(info);
				final String title = loader.packageManager.getApplicationLabel(info).toString();
				DeepUninstallerApp.getInstance().getTaskManager().save(info.packageName, icon == null ? loader.defaultIcon : icon, title);
			}
			loader.handler.post(new IconCallbackRunnable(loader, callback, icon, info));
			return;
		}
	}

	final AppIconLoader loader;
}
