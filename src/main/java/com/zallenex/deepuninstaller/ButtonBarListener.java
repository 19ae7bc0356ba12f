package com.zallenex.deepuninstaller;

/**
 * Callbacks from ButtonBarController: the sort, batch (invert), done (clean) and select-all (cancel)
 * buttons, and the toggle.
 */
public abstract interface ButtonBarListener {
	void onSort();

	void onStartSelection();

	void onEndSelection();

	void onToggle();

	void onToggleSelectAll();
}
