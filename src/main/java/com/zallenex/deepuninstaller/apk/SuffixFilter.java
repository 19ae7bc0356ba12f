/*
 * Accepts names ending in the suffix, plus every directory whatever its name, so listFiles returns
 * both matching files and subfolders to recurse into.
 */
package com.zallenex.deepuninstaller.apk;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter {
  final FileScanner scanner;
  private final String suffix;

  SuffixFilter(FileScanner scanner, String suffix) {
    this.scanner = scanner;
    this.suffix = suffix;
  }

  @Override
  public final boolean accept(File dir, String name) {
    return name.endsWith(suffix) || new File(dir, name).isDirectory();
  }
}
