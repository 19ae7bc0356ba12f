/*
 * Runs one directory scan off the UI thread and logs how long it took. It then clears the
 * scanner's scanning flag and calls onScanFinished, which ApkScanner turns into the finish
 * message.
 */
package com.zallenex.deepuninstaller.apk;

import android.util.Log;

import java.io.File;

final class ScanThread extends Thread {
  final FileScanner scanner;
  private final String suffix;
  private final File directory;

  ScanThread(FileScanner scanner, String name, File directory, String suffix) {
    super(name);
    this.scanner = scanner;
    this.directory = directory;
    this.suffix = suffix;
  }

  @Override
  public final void run() {
    long start = System.currentTimeMillis();
    scanner.scanDirectory(directory, suffix);
    long end = System.currentTimeMillis();
    Log.d("FileScanner", "scan " + directory.getPath() + ":" + (end - start) + "ms");
    scanner.scanning = false;
    scanner.onScanFinished();
  }
}
