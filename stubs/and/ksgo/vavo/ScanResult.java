/*
 * Stand-in for the update info class of the missing update / offer SDK (and.ksgo.vavo).
 * Filled by OfferManager's update check.
 */
package and.ksgo.vavo;

public class ScanResult {
	public String versionName;
	public String description;
	/** Address of the new apk. */
	public String url;
}
