/*
 * Holds one installed app's details for the activity, menus and tasks to read and set. Identity
 * rests only on packageName, so two items with the same package are equal and hash alike, whatever
 * their other fields hold.
 */
package com.zallenex.deepuninstaller;

import android.content.pm.ApplicationInfo;

public class AppItem {
    public ApplicationInfo appInfo;
    public long cacheSize;
    public boolean movable;
    public long dataSize;
    public long installTime;
    public String label;
    public String packageName;
    public boolean systemApp;
    public boolean essential = false;
    public boolean backupSelected = false;
    public String source;
    public int uid;
    public boolean onSdCard;
    public int launchCount;
    public String dataPath;
    public String version;

    /**
     * The label starts as the package name until something sets a real one.
     */
    public AppItem(String packageName2) {
        this.packageName = packageName2;
        this.label = packageName2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AppItem)) {
            return false;
        }
        return this.packageName.equals(((AppItem) o).packageName);
    }

    @Override
    public int hashCode() {
        return this.packageName.hashCode();
    }
}
