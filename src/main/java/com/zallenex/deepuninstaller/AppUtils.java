/*
 * Static helpers that build AppItem records from PackageInfo and run app-level actions: opening
 * the settings details screen, launching, sharing, uninstalling, pinning launcher shortcuts and
 * reinstalling APKs through a root shell. createAppEntry is the central path. It copies package
 * fields and derives the system, SD, movable and essential flags. It takes the label from the task
 * manager cache, or from the PackageManager on a miss, seeding the cache, and sizes the APK file.
 * It also reassigns the shared prefs field and may set DeepUninstallerApp.dataDir once, so code
 * reading those statics depends on it having run. isOnSdCard combines the external-storage flag
 * with a reflective install-location check.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class AppUtils {

    /**
     * Reassigned to the "qidong" preference file on every createAppEntry call and null before the
     * first call; its int entries, keyed by package name, become AppItem.launchCount.
     */
    protected static SharedPreferences prefs = null;

    /**
     * Cached result of ActivityThread.getPackageManager(), fetched lazily on the first
     * readInstallLocation call and reused after that.
     */
    private static Object packageManagerBinder = null;
    /**
     * Reads the device-wide default install location by reflection on the hidden package manager;
     * it returns 0 if any reflective step throws, and isInstallLocationAllowed then treats that as
     * not 2.
     */
    private static int readInstallLocation() {
        int installLocation = 0;
        try {
            if (packageManagerBinder == null) {
                Class<?> thread = Class.forName("android.app.ActivityThread");
                Method getDefault = thread.getMethod("getPackageManager");
                // getPackageManager is static, so the receiver passed to invoke is ignored.
                packageManagerBinder = getDefault.invoke(thread);
            }
            Method method = packageManagerBinder.getClass().getMethod("getInstallLocation");
            installLocation = (Integer) method.invoke(packageManagerBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installLocation;
    }

    /**
     * On API 9+ this uses the public app-details settings action with a package: URI; older
     * releases target InstalledAppDetails directly, and the extra key depends on the release.
     */
    public static Intent createAppDetailsIntent(String appPackageName) {
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= 9) {
            // 2.3 (Gingerbread)
            intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", appPackageName, null);
            intent.setData(uri);
        } else {
            // API 8 reads the package name from extra "pkg", and earlier releases read it from
            // "com.android.settings.ApplicationPkgName".
            String appPkgName = (Build.VERSION.SDK_INT == 8) ? "pkg"
                    : "com.android.settings.ApplicationPkgName";
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, appPackageName);
        }

        return intent;
    }

    /**
     * Draw the given Drawable to a Bitmap.
     * 
     * @return Bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable d) {
        // The size comes from the drawable's intrinsic dimensions; opaque drawables use RGB_565 at
        // two bytes per pixel, and any other opacity keeps alpha with ARGB_8888 at four.
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
                d.getIntrinsicHeight(),
                d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);
        return bitmap;
    }

    /**
     * defaultIcon is only used, and only replaced by the real icon, when the task manager has no
     * cached entry; the label is then read from the PackageManager and saved back with the icon so
     * later calls hit the cache.
     */
    public static AppItem createAppEntry(Context context, PackageManager pm,
            PackageInfo pInfo, Drawable defaultIcon) {
        prefs = context.getSharedPreferences("qidong",
                Context.MODE_PRIVATE);

        AppItem appItem = new AppItem(pInfo.packageName);
        appItem.dataPath = pInfo.applicationInfo.dataDir;
        // Only the first package with a data dir sets the shared parent directory; for example,
        // /data/data/com.x gives /data/data.
        if (TextUtils.isEmpty(DeepUninstallerApp.dataDir)
                && !TextUtils.isEmpty(appItem.dataPath)) {
            DeepUninstallerApp.dataDir = new File(appItem.dataPath)
                    .getParent();
        }
        appItem.version = pInfo.versionName;
        appItem.uid = pInfo.applicationInfo.uid;

        // FLAG_SYSTEM is the bit value 1, so the masked result is either 0 or 1 and the comparison
        // tests that bit.
        appItem.systemApp = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        appItem.onSdCard = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;

        // Non-system apps are movable when already on SD or when the platform is API 8+; system
        // apps are not given a movable value here but are marked essential by a name check.
        if (!appItem.systemApp) {
            if (appItem.onSdCard) {
                appItem.movable = true;
            } else {
                appItem.movable = Build.VERSION.SDK_INT >= 8;
            }
        } else {
            // This is a plain substring match, so a name such as com.example.androidtool is
            // flagged too.
            if (appItem.packageName.indexOf("google") != -1
                    || appItem.packageName.indexOf("android") != -1) {
                appItem.essential = true;
            }
        }

        appItem.appInfo = pInfo.applicationInfo;

        AppDisplayInfo appInfo = DeepUninstallerApp.getInstance().getTaskManager().
                getEntry(pInfo.packageName);
        if (appInfo != null) {
            appItem.label = appInfo.label;
        } else {
            Drawable icon = pm.getApplicationIcon(pInfo.applicationInfo);
            defaultIcon = icon != null ? icon : defaultIcon;

            appItem.label = pm.getApplicationLabel(pInfo.applicationInfo)
                    .toString();

            DeepUninstallerApp.getInstance().getTaskManager()
                    .save(pInfo.packageName, defaultIcon, appItem.label);
        }

        // Stored value for this package, or 0 when nothing has been recorded.
        int lastversion = prefs.getInt(pInfo.packageName, 0);
        // publicSourceDir is preferred over sourceDir; if both are empty, size, install time,
        // launch count and source keep their defaults. The APK file's length becomes cacheSize and
        // its modification time becomes installTime.
        if (!TextUtils.isEmpty(pInfo.applicationInfo.publicSourceDir)) {
            File file = new File(pInfo.applicationInfo.publicSourceDir);
            appItem.cacheSize = file.length();
            appItem.installTime = file.lastModified();
            appItem.launchCount = lastversion;
            appItem.source = pInfo.applicationInfo.publicSourceDir;
        } else if (!TextUtils.isEmpty(pInfo.applicationInfo.sourceDir)) {
            File file = new File(pInfo.applicationInfo.sourceDir);
            appItem.cacheSize = file.length();
            appItem.installTime = file.lastModified();
            appItem.launchCount = lastversion;
            appItem.source = pInfo.applicationInfo.sourceDir;
        }

        return appItem;
    }

    /**
     * Asks the launcher, through its install-shortcut broadcast, to pin a shortcut that fires
     * intent, using this app's launcher icon.
     */
    public static void addShortcut(Context context, Intent intent, String name) {
        Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // Asks the launcher not to add a second shortcut with the same name.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        ShortcutIconResource sir = ShortcutIconResource.fromContext(context,
                R.drawable.ic_launcher);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, sir);

        context.sendBroadcast(shortcutIntent);
    }

    public static void shareText(Context context, String title, String description) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, description);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(sendIntent,
                context.getString(R.string.share)));
    }

    /**
     * Returns true only when the package has a launch intent and starting it did not throw.
     */
    public static boolean launchApp(Context context, String packageName) {
        Intent launcher = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (launcher != null) {
            try {
                context.startActivity(launcher);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Returns false below API 8; otherwise true if the app is already on external storage or
     * isInstallLocationAllowed accepts it.
     */
    public static boolean isOnSdCard(PackageManager pm, ApplicationInfo appInfo) {
        if (Build.VERSION.SDK_INT < 8) {
            return false;
        }
        boolean res = (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        res = res || isInstallLocationAllowed(pm, appInfo);
        return res;
    }

    /**
     * Copies source to .deepuninstaller/.temp/<pkgName>.apk on external storage, then runs pm
     * install -r with -s for SD or -f for internal, waiting up to 60 s. Returns false if storage
     * is not mounted or every copy attempt fails; success is set once the shell call returns
     * without throwing, not from pm's result.
     */
    public static boolean installApk(boolean onSdCard, String source,
            String pkgName) {
        boolean success = false;
        
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File tempDir = new File(Environment.getExternalStorageDirectory(),
                    ".deepuninstaller/.temp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            File temp = new File(tempDir, pkgName + ".apk");
            new StringBuilder("cp ").append(source).append(" ")
                    .append(temp.getPath()).toString();
            // A root copy is tried first; if it reports failure, a plain rename and then
            // FileUtils.moveFile are attempted before giving up.
            if (!com.stericson.RootTools.RootTools.copyFile(source, temp.getPath(), false)) {
                File file = new File(source);
                if (!file.renameTo(temp)) {
                    if (!FileUtils.moveFile(temp, file)) {
                        return false;
                    }
                }
            }
            StringBuilder sb = new StringBuilder("pm install -r ");
            sb.append(onSdCard ? "-s " : "-f ");
            sb.append(shellQuote(temp.getPath()));
            try {
                com.stericson.RootTools.RootTools.getShell()
                        .run(new com.stericson.RootTools.c.Command(sb.toString())).waitFor(60000);
                // The temp APK is removed after the install command returns.
                temp.delete();
                success = true;
            } catch (Exception e) {
            }
        }

        return success;
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' so the shell sees
     * one literal argument; for example, it's becomes 'it'\''s'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Opens the system uninstall prompt; if the intent cannot be started, the exception is
     * swallowed and nothing is reported.
     */
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:"
                + packageName));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the app's declared installLocation by reflection, from ApplicationInfo on API 9+ and
     * from PackageInfo before that. Forward-locked or system apps are refused, and a location of 0
     * or 2 is accepted. A location of -1 defers to the device default and is accepted only when
     * that is 2; any exception yields false.
     */
    private static boolean isInstallLocationAllowed(PackageManager pm,
            ApplicationInfo appInfo) {
        try {
            // Fallback value; both branches below overwrite it when their reflective read
            // succeeds.
            int location = 2;
            if (Build.VERSION.SDK_INT >= 9) {
                Class<?> appInfoClazz = appInfo.getClass();
                Field installLocation = appInfoClazz
                        .getField("installLocation");
                installLocation.setAccessible(true);
                location = (Integer) installLocation.get(appInfo);
            } else {
                PackageInfo pkgInfo = pm.getPackageInfo(appInfo.packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                Class<?> pkgInfoClazz = pkgInfo.getClass();
                Field installLocation = pkgInfoClazz
                        .getField("installLocation");
                installLocation.setAccessible(true);
                location = (Integer) installLocation.get(pkgInfo);
            }

            // 0x100000 is the hidden forward-lock flag
            if ((appInfo.flags & 0x100000) != 0
                    || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return false;
            }

            if (location == 2 || location == 0) {
                return true;
            } else if (location == -1) {
                // For an app with location -1, the device-wide default read through the hidden
                // package manager decides.
                if (readInstallLocation() == 2) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void openAppDetails(Context context, String pkg) {
        Intent intent = createAppDetailsIntent(pkg);
        context.startActivity(intent);
    }

}
