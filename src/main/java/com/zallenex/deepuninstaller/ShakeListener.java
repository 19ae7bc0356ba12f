/*
 * Callback that ShakeDetector invokes once for each detected shake.
 */
package com.zallenex.deepuninstaller;

public interface ShakeListener {
    public abstract void onShake();
}
