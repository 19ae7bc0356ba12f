/*
 * Wraps the app's private SharedPreferences file, named after the package, with typed getters and
 * setters for flags, sort orders and a stored link. Each setter writes with commit, so the value
 * is on disk when it returns and the call blocks the calling thread. Getters fall back to fixed
 * defaults when a key was never written. The ready flag lives only in this object and is not
 * saved.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppSettings {
    private SharedPreferences prefs;
    private Context context;
    private boolean ready;

    public AppSettings(Context context) {
        // The package name is the same for every caller, so all instances share one preferences
        // file.
        this(context, context.getPackageName());// 这里用getPackageName()而不是getClass().getPackage().getName()
    }

    private AppSettings(Context context, String prefsName) {
        this(context, context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE));
    }

    private AppSettings(Context context, SharedPreferences prefs) {
        this.prefs = prefs;
        this.context = context;
        this.ready = false;
    }

    public boolean isFirstRun() {
        // True until markFirstRunDone writes false.
        return prefs.getBoolean("firstRun", true);
    }

    public void markFirstRunDone() {
        prefs.edit().putBoolean("firstRun", false).commit();
    }

    /**
     * Defaults to true when the key is absent.
     */
    public boolean isSilentUninstall() {
        return prefs.getBoolean("silentUninstall", true);
    }

    public boolean isAutoBackUp() {
        return prefs.getBoolean("autoBackUp", false);
    }

    public boolean isCheckMove() {
        return prefs.getBoolean("checkMove", true);
    }

    public boolean isShowTip() {
        return prefs.getBoolean("showTip", true);
    }

    public boolean isCheckClear() {
        return prefs.getBoolean("checkClear", true);
    }

    public void enableSilentUninstall() {
        prefs.edit().putBoolean("silentUninstall", true).commit();
    }

    public void setReady(boolean isReady) {
        this.ready = isReady;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * 是否已经打开摇一摇设置
     */
    public boolean isShakeDetectorOn() {
        return prefs.getBoolean("openShakeDetector", true);
    }

    public String getDownloadLink() {
        return prefs.getString("downloadLink", "");
    }

    /**
     * 设置下载链接
     */
    public void setDownloadLink(final String link) {
        prefs.edit().putString("downloadLink", link).commit();
    }

    /**
     * System apps read sort_system with default 4 and other apps read sort with default 1. The
     * stored int is the row index chosen in the sort dialog.
     */
    public int getSortOrder(boolean isSystemApp) {
        return getInt(isSystemApp ? "sort_system" : "sort", isSystemApp ? 4 : 1);
    }

    public void setSortOrder(boolean isSystemApp, int sort) {
        putInt2(isSystemApp ? "sort_system" : "sort", sort);
    }

    /**
     * Defaults to 2 when unset.
     */
    public int getBanjiaSort() {
        return getInt("sort_banjia", 2);
    }

    public void setBanjiaSort(int sort) {
        putInt2("sort_banjia", sort);
    }

    public boolean isNoMoreAlertNoSd() {
        return this.getBoolean("nomore_alert_nosd", false);
    }

    public void setNoMoreAlertNoSd() {
        this.putBoolean2("nomore_alert_nosd", true);
    }

    /**
     * Returns 0 for a key that was never stored.
     */
    public final long getLong(String prefName) {
        return prefs.getLong(prefName, 0);
    }

    private int getInt(String prefName, int defValue) {
        return prefs.getInt(prefName, defValue);
    }

    public final boolean getBoolean(String prefName, boolean defValue) {
        return prefs.getBoolean(prefName, defValue);
    }

    private void putInt2(String prefName, int value) {
        prefs.edit().putInt(prefName, value).commit();
    }

    public final void putLong2(String prefName, long value) {
        prefs.edit().putLong(prefName, value).commit();
    }

    public final void putBoolean2(String prefName, boolean value) {
        prefs.edit().putBoolean(prefName, value).commit();
    }
}
