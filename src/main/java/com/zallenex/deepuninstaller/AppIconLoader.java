/*
 * Starts one thread per icon request and holds the state those threads share: a lock they wait on
 * while paused, two flags, an inclusive position range and the handler that results are posted
 * through. resume() restores only enabled, not iconsEnabled, so after any pause icons load only
 * for positions inside the range.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class AppIconLoader {
	
    Object lock;
    boolean enabled;
    boolean iconsEnabled;
    int rangeMin;
    int rangeMax;
    Drawable defaultIcon;

	public AppIconLoader(final Context context) {
               lock = new Object();
               enabled = true;
               iconsEnabled = true;
               rangeMin = 0;
               rangeMax = 0;
               handler = new Handler();
               packageManager = context.getPackageManager();
               defaultIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
	}

	public final void loadIcon(final Integer position, final ApplicationInfo applicationInfo, final IconCallback callback) {
		new IconLoadThread(this, applicationInfo, callback, position).start();
	}

	public final void pause() {
		enabled = false;
		iconsEnabled = false;
	}

	public final void resume() {
		enabled = true;
		synchronized(lock) {
			lock.notifyAll();
		}
	}

	/**
	 * A reversed pair such as (5, 2) is ignored, and the old range stays.
	 */
	public final void setRange(final int min, final int max) {
		if(min <= max) {
			rangeMin = min;
			rangeMax = max;
		}
	}

	final Handler handler;
	PackageManager packageManager;
}
