package com.zallenex.deepuninstaller;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts files with a given suffix and directories.
 */
final class SuffixFilter implements FilenameFilter {

    final BackupScanTask task;
    private final String suffix;
    
    /**
     * Constructor. 
     * 
     * @param task The scan task.
     * @param suffix The file suffix.
     */
    SuffixFilter(BackupScanTask task, String suffix) {
        this.task = task;
        this.suffix = suffix;
    }

    /**
     * Accept the file if it matches the file suffix or it is a directory.
     */
    @Override
    public final boolean accept(File dir, String filename) {
        // The suffix match is case-sensitive. Directories pass whatever their name, so callers
        // must skip them. Each entry costs one isDirectory call.
        return filename.endsWith(suffix) || new File(dir, filename).isDirectory();
    }

}
