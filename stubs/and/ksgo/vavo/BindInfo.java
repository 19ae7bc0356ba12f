/*
 * Stand-in for the bind offer class of the missing update / offer SDK (and.ksgo.vavo; the app
 * also named it b). OfferManager's stand-in fills it from the setting "offer.text".
 */
package and.ksgo.vavo;

public class BindInfo {
	/** Banner text. */
	public String b;
}
