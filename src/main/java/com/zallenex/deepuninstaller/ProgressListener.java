package com.zallenex.deepuninstaller;

/**
 * Single-method callback that receives an int progress value.
 */
public interface ProgressListener {
    public abstract void onProgress(int i);
}
