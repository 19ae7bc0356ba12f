/*
 * Stand-in for the update check callback of the missing update / offer SDK (and.ksgo.vavo; the app
 * also named it UpdateCheckCallback, with method onCheckResult). OfferManager calls both methods
 * on the main thread, so an implementation overrides the one it uses. Result codes: 0 a newer
 * version is available, 1 up to date, 2 the version info could not be fetched, 3 it could not be
 * read.
 */
package and.ksgo.vavo;

public interface CheckCallback {
	default void onResult(int code) {
	}

	default void onCheckResult(int code) {
	}
}
