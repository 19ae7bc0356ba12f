package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * An AppItem to represent an application backup.
 */
final class BackupItem extends AppItem {

    protected Drawable icon;
    
    String odexPath;
    boolean selected;
    
    final BackupActivity activity;
    
    /**
     * Fields stay at their defaults until loadPackageInfo returns true.
     */
    public BackupItem(BackupActivity activity) {
        super("");
        this.activity = activity;
    }
    
    /**
     * Load application details.
     */
    public final boolean loadPackageInfo(Context context, File file) {
        // Reads the archive through the public PackageManager. A parse error lands in the catch
        // and returns false; fields assigned before the failure keep their new values.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(file.getPath(), 0);
            ApplicationInfo info = pkgInfo.applicationInfo;
            // The archive path is the source, so label and icon resolve from the archive itself.
            info.sourceDir = file.getPath();
            info.publicSourceDir = file.getPath();
            CharSequence label = null;
            // Label fallback order is localized resource, then nonLocalizedLabel, then package
            // name, so label is non-null when toString runs.
            if (info.labelRes != 0) {
                label = pm.getText(info.packageName, info.labelRes, info);
            }
            if (label == null) {
                if (info.nonLocalizedLabel != null) {
                    label = info.nonLocalizedLabel;
                } else {
                    label = info.packageName;
                }
            }
            this.packageName = info.packageName;
            this.label = label.toString();
            // 获取版本信息
            this.version = pkgInfo.versionName;

            // Icon id 0 means none was declared, so the platform default app icon is used.
            if (info.icon == 0) {
                this.icon = activity.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            } else {
                this.icon = info.loadIcon(pm);
            }
            
            this.source = file.getPath();
            this.cacheSize = file.length();
            this.installTime = file.lastModified();
            // systemApp is true only for files ending in ".system.backup".
            this.systemApp = file.getPath().endsWith(".system.backup");
            // This is a sibling path: parent "/sdcard/b" and package "com.example" give
            // "/sdcard/b/com.example.tar.gz".
            this.dataPath = file.getParent() + "/" + packageName + ".tar.gz";
            
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
