/*
 * Stand-in for the update check callback of the missing update / offer SDK (and.ksgo.vavo).
 * OfferManager calls it on the main thread. Result codes: 0 a newer version is available, 1 up
 * to date, 2 the version info could not be fetched, 3 it could not be read.
 */
package and.ksgo.vavo;

public interface CheckCallback {
	void onResult(int code);
}
