/*
 * A plain holder pairing an app's display label and icon with its package name.
 */
package com.zallenex.deepuninstaller;

import android.graphics.drawable.Drawable;

public final class AppDisplayInfo {
	public String label;
	public Drawable icon;
	public String packageName;
}
