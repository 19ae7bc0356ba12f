package com.zallenex.deepuninstaller;

/**
 * Runs off the UI thread. It resets the shared task manager first, then calls into the activity,
 * then finishes it with a result.
 */
final class SettingsLoadThread extends Thread {
    final SettingsActivity activity;

    SettingsLoadThread(SettingsActivity settingsactivity) {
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
