package com.zallenex.deepuninstaller;

/**
 * Receives the index of the tab that was tapped.
 */
public interface TabSelectedListener {
    public abstract void onTabSelected(int position);
}
