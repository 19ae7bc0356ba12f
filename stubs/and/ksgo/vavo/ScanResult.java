/*
 * Stand-in for the update info class of the missing update / offer SDK (and.ksgo.vavo; the app
 * also named it m, UpdateInfo and and.sdk.scan.ScanResult). Filled by OfferManager's update check.
 */
package and.ksgo.vavo;

public class ScanResult {
	public String versionName;
	public String description;
	/** Address of the new apk; downloadUrl holds the same. */
	public String url;
	public String downloadUrl;
	/** versionName under its obfuscated name. */
	public String a;
	/** description under its obfuscated name. */
	public String e;
}
