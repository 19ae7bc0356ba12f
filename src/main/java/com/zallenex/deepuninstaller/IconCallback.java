/*
 * Receives a loaded icon and its package name, on the loader's handler thread.
 */
package com.zallenex.deepuninstaller;

import android.graphics.drawable.Drawable;

public abstract interface IconCallback {
	public abstract void onIconLoaded(Drawable icon, String packageName);
}
