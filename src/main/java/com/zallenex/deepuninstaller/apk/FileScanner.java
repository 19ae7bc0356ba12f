package com.zallenex.deepuninstaller.apk;

import com.zallenex.deepuninstaller.DeepUninstallerActivity;

import java.io.File;

/**
 * Subclasses get one call to onFileFound per matching file and are called on the scanning thread.
 */
public abstract class FileScanner {

  public boolean scanning = false;

  final void scanDirectory(File targetDir, String targetExt) {

    // Nothing is scanned unless DeepUninstallerActivity.isApkManagerOpen is set.
    if(!DeepUninstallerActivity.isApkManagerOpen) return;

    File[] files = targetDir.listFiles(new SuffixFilter(this, targetExt));
    // listFiles returns null for a path that is not a directory or cannot be read.
    if (files == null) {
      return;
    }

    for (int i = 0; i < files.length; i++) {
      File file = files[i];

      if (file.isDirectory()) {
        // limit the recursion depth by the number of path separators
        char[] ca = file.getPath().toCharArray();
        int count = 0;
        for (int j = 0; j < ca.length; j++) {
          if (ca[j] == "/".charAt(0)) {
            count++;
          }
        }

        // The limit counts the separators in the absolute path, so it depends on the root. For
        // example, "/mnt/sdcard/a/b/c/d" has 6 and is entered, while ".../d/e" has 7 and is
        // skipped.
        if (count < 7) {
          scanDirectory(file, targetExt);
        }
      } else {
        long start = System.currentTimeMillis();
        onFileFound(file);
        long end = System.currentTimeMillis();
      }
    }
  }

  /**
   * Called when the scan has finished.
   */
  public abstract void onScanFinished();

  /**
   * @param file
   * The file found.
   */
  public abstract void onFileFound(File file);
}
