/*
 * On a button press, shows a long toast and hands the update's url to the Downloader. The file
 * goes to a download folder on external storage when that storage is mounted, and to the app's
 * cache directory otherwise.
 */
package com.zallenex.deepuninstaller;

import and.ksgo.vavo.ScanResult;
import and.ksgo.vavo.appff.Downloader;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

final class DownloadUpdateListener implements DialogInterface.OnClickListener {
    final DeepUninstallerActivity activity;
    private final ScanResult update;

    DownloadUpdateListener(DeepUninstallerActivity activity2, ScanResult scanResult) {
        this.activity = activity2;
        this.update = scanResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Toast.makeText(this.activity, R.string.updating_xx, Toast.LENGTH_LONG).show();
        // Only the exact MEDIA_MOUNTED state counts; a read-only or any other state falls back to
        // the cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Downloader.getInstance(this.activity).download(this.activity, 0, 0, 0, this.update.url, "", this.activity.getPackageName(), new File(Environment.getExternalStorageDirectory(), "download"), 0, null);
        } else {
            Downloader.getInstance(this.activity).download(this.activity, 0, 0, 0, this.update.url, "", this.activity.getPackageName(), this.activity.getCacheDir(), 0, null);
        }
    }
}
