package com.zallenex.deepuninstaller;

/**
 * Runs off the UI thread. It clears the shared label/icon cache first, then marks the activity's
 * cache as cleared, then finishes it with a result.
 */
final class CacheClearThread extends Thread {
    final SettingsActivity activity;

    CacheClearThread(SettingsActivity settingsactivity) {
        super();
        activity = settingsactivity;
    }

    @Override
    public final void run() {
        DeepUninstallerApp.getInstance().getTaskManager().clear();
        activity.cacheCleared = true;
        activity.finishWithResult();
    }
}
