/*
 * Starts an update download when a dialog button is pressed. It shows a long toast, picks a target
 * folder, and passes the ScanResult's url and the app's package name to Downloader. Which button
 * was pressed is ignored.
 */
package com.zallenex.deepuninstaller;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import and.ksgo.vavo.ScanResult;
import and.ksgo.vavo.appff.Downloader;

/**
 * When the dialog button is pressed, starts downloading from info.url.
 */
final class ApkDownloadListener implements android.content.DialogInterface.OnClickListener {
    final SettingsActivity activity;
    private final ScanResult info;

    ApkDownloadListener(SettingsActivity settingsactivity, ScanResult scanresult) {
        activity = settingsactivity;
        info = scanresult;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Toast.makeText(activity, R.string.downloaing_update_pkg, Toast.LENGTH_LONG).show();
        String downloadDir;
        // When external storage is mounted, the file goes to the storage root plus "/download".
        // Otherwise it goes to the app's private cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            downloadDir = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).append("/download").toString();
        else
            downloadDir = activity.getCacheDir().toString();
        Downloader.getInstance(activity).download(activity, 0, 0, 0, info.url, "", activity.getPackageName(), new File(downloadDir), 0, null);
    }
}
