/*
 * Looks for backup archives in a directory off the UI thread and hands each readable one to the
 * activity's adapter. Each matching file is loaded into a BackupItem and published, and
 * onProgressUpdate adds it on the UI thread, so items appear one at a time while the scan goes on.
 * cancelScan clears the running flag, which the loop checks before each file.
 */
package com.zallenex.deepuninstaller;

import android.os.AsyncTask;

import java.io.File;

/**
 * Scan for backup files.
 */
final class BackupScanTask extends AsyncTask {

    final BackupActivity activity;
    File directory;
    String suffix;
    boolean running;

    public BackupScanTask(BackupActivity activity, File directory, String suffix) {
        this.activity = activity;
        this.directory = directory;
        this.suffix = suffix;
        this.running = true;
    }

    private void scanDirectory(File directory, String suffix) {
        // The filter also lets directories through, and the loop skips them, so subfolders are not
        // searched.
        File[] files = directory.listFiles(new SuffixFilter(this, suffix));

        // If the directory cannot be listed, there is nothing to scan.
        if (files == null) {
            return;
        }

        File packageFile;
        for (int i = 0; i < files.length; i++) {

            // If the scan was cancelled, stop.
            if (!running) {
                break;
            }

            // Otherwise, get a reference to the file/directory.
            packageFile = files[i];
            
            // If it is a directory, skip it.
            if (packageFile.isDirectory()) {
                continue;
            }
            BackupItem item = new BackupItem(activity);
            if (item.loadPackageInfo(activity.getApplication(), packageFile)) {
                // A backup named app.apk.system.backup maps to app.odex in the same folder,
                // recorded only when that file exists.
                String odex = packageFile.getPath().replace("apk.system.backup", "odex");
                if (new File(odex).exists()) {
                    item.odexPath = odex;
                }
                publishProgress(new BackupItem[] { item });
            }
        }
        
    }
    
    public final void cancelScan() {
        running = false;
        if (!isCancelled()) {
            cancel(true);
        }
    }

    @Override
    protected final Object doInBackground(Object... args) {
        scanDirectory(directory, suffix);
        String path = directory.getAbsolutePath();
        // The pattern needs a slash on both sides, so it matches only when deepuninstaller is an
        // inner path part, such as /sdcard/deepuninstaller/backup, which also scans
        // /sdcard/.deepuninstaller/backup.
        if (path.indexOf("/deepuninstaller/") > 0) {
            path = path.replace("/deepuninstaller/", "/.deepuninstaller/");
            File dir2 = new File(path);
            scanDirectory(dir2, suffix);
        }
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        BackupItem[] items = (BackupItem[]) values;
        super.onProgressUpdate(items);
        BackupItem item = items[0];
        activity.adapter.add(item);
    }

}
