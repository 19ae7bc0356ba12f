/*
 * Stand-in for the bind offer class of the missing update / offer SDK (and.ksgo.vavo).
 * OfferManager's stand-in fills it from the setting "offer.text".
 */
package and.ksgo.vavo;

public class BindInfo {
	/** Banner text. */
	public String text;
}
