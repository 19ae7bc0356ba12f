package com.zallenex.deepuninstaller;

/**
 * Callbacks from ButtonBarController. Presses on the invert button arrive as onDeselectAll.
 */
public abstract interface ButtonBarListener {
	void onSelectAll();

	void onDeselectAll();

	void onClean();

	void onToggle();

	void onCancel();
}
