package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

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
    @SuppressWarnings("unchecked") 
    public final boolean loadPackageInfo(Context context, File file) {
        // Reads the archive through hidden platform classes by reflection. A missing class, method
        // or field, or a parse error, lands in the catch and returns false; fields assigned before
        // the failure keep their new values.
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser");
            Constructor constructor = clazz.getConstructor(String.class);
            Object pkgParser = constructor.newInstance(file.getPath());
            Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // The parameter list (File, String, DisplayMetrics, int) must match the platform
            // method exactly, or NoSuchMethodException is thrown.
            Method pkgParser_parsePackageMethod = clazz.getDeclaredMethod("parsePackage", new Class[] { File.class,
                    String.class, DisplayMetrics.class, int.class });
            Object pkgParserPkg = pkgParser_parsePackageMethod.invoke(pkgParser, new Object[] { file, file.getPath(),
                    metrics, 0 });
            Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
            ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
            // A separate AssetManager pointed at the archive lets its resources be read without
            // installing it.
            Class assetMagCls = Class.forName("android.content.res.AssetManager");
            Constructor assetMagCt = assetMagCls.getConstructor((Class[]) null);
            Object assetMag = assetMagCt.newInstance((Object[]) null);
            Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", new Class[] { String.class });
            assetMag_addAssetPathMtd.invoke(assetMag, new Object[] { file.getPath() });
            Resources res = context.getResources();
            // Resources use the archive's assets with the current display metrics and
            // configuration, so label and icon resolve for the current locale and density.
            Constructor resCt = Resources.class.getConstructor(new Class[] { assetMag.getClass(),
                    res.getDisplayMetrics().getClass(), res.getConfiguration().getClass() });
            res = (Resources) resCt.newInstance(new Object[] { assetMag, res.getDisplayMetrics(), res.getConfiguration() });
            CharSequence label = null;
            // Label fallback order is localized resource, then nonLocalizedLabel, then package
            // name, so label is non-null when toString runs.
            if (info.labelRes != 0) {
                label = res.getText(info.labelRes);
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
            Field versionField = pkgParserPkg.getClass().getDeclaredField("mVersionName");
            this.version = (String) versionField.get(pkgParserPkg);

            // Icon id 0 means none was declared, so the platform default app icon is used.
            if (info.icon == 0) {
                this.icon = activity.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            } else {
                this.icon = res.getDrawable(info.icon);
            }
            
            this.source = file.getPath();
            this.cacheSize = file.length();
            this.installTime = file.lastModified();
            // removable is true only for files ending in ".system.backup".
            this.removable = file.getPath().endsWith(".system.backup");
            // This is a sibling path: parent "/sdcard/b" and package "com.example" give
            // "/sdcard/b/com.example.tar.gz".
            this.versionName = file.getParent() + "/" + packageName + ".tar.gz";
            
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
