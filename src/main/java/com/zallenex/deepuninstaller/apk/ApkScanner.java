package com.zallenex.deepuninstaller.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs on the scanning thread and hands each parsed file to the handler, which updates the UI.
 */
public final class ApkScanner extends FileScanner {

  private Handler handler;
  private Context context;
  /**
   * @param handler
   * Used to send messages to the UI thread.
   */
  public ApkScanner(Context context, Handler handler) {
    this.handler = handler;
    this.context = context;
  }

  @Override
  public final void onScanFinished() {
    handler.sendEmptyMessage(1717504);
  }

  @Override
  public final void onFileFound(File file) {
    ApkInfo apk = parseApk(file);

    if (apk != null) {
      Message message = handler.obtainMessage(1717503);
      message.obj = apk;
      handler.sendMessage(message);
    }
  }

  /**
   * Reads the APK through the hidden PackageParser and AssetManager using reflection. Any failure,
   * such as an unreadable file or a missing method, returns null and the file is skipped.
   */
  private ApkInfo parseApk(File file) {
    ApkInfo apk = null;
    try {
      Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
      Class<?>[] typeArgs = new Class<?>[1];
      typeArgs[0] = String.class;
      Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
      Object[] valueArgs = new Object[1];
      valueArgs[0] = file.getPath();
      Object pkgParser = pkgParserCt.newInstance(valueArgs);
      Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());
      DisplayMetrics metrics = new DisplayMetrics();
      metrics.setToDefaults();
      typeArgs = new Class<?>[4];
      typeArgs[0] = File.class;
      typeArgs[1] = String.class;
      typeArgs[2] = DisplayMetrics.class;
      typeArgs[3] = Integer.TYPE;
      Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage",
          typeArgs);
      valueArgs = new Object[4];
      valueArgs[0] = file;
      valueArgs[1] = file.getPath();
      valueArgs[2] = metrics;
      // Passes parse flags 0.
      valueArgs[3] = 0;
      Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);

      Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
      ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);

      // Builds a separate Resources over the APK's own assets so labelRes and icon resolve inside
      // that APK, not inside this app.
      Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
      Constructor<?> assetMagCt = assetMagCls.getConstructor((Class[]) null);
      Object assetMag = assetMagCt.newInstance((Object[]) null);
      typeArgs = new Class<?>[1];
      typeArgs[0] = String.class;
      Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);
      valueArgs = new Object[1];
      valueArgs[0] = file.getPath();
      assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
      Class<?> resCls = Resources.class;
      Resources res = context.getResources();
      Constructor<?> resCt = resCls.getConstructor(assetMag.getClass(), res.getDisplayMetrics()
          .getClass(), res.getConfiguration().getClass());
      res = (Resources) resCt.newInstance(assetMag, res.getDisplayMetrics(), res
          .getConfiguration());
      apk = new ApkInfo(this);
      CharSequence label = null;
      if (info.labelRes != 0) {
        label = res.getText(info.labelRes);
      }
      // Falls back from the label resource to the plain label, then to the package name, so the
      // label is never null.
      if (label == null) {
        if (info.nonLocalizedLabel != null) {
          label = info.nonLocalizedLabel;
        } else {
          label = info.packageName;
        }
      }

      apk.packageName = info.packageName;
      apk.label = label.toString();
      apk.versionCode = (Integer) pkgParserPkg.getClass().getDeclaredField("mVersionCode").get(
          pkgParserPkg);
      apk.versionName = (String) pkgParserPkg.getClass().getDeclaredField("mVersionName").get(
          pkgParserPkg);
      apk.icon = res.getDrawable(info.icon);
      apk.path = file.getPath();
      apk.size = file.length();
      apk.lastModified = file.lastModified();
      // The date is written as year-month-day text for display; lastModified keeps the raw value.
      apk.modifiedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified()));
    } catch (Exception e) {
      e.printStackTrace();
      apk = null;
    }

    return apk;
  }
}
