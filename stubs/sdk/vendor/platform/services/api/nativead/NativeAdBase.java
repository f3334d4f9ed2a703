/* Stand-in for the vendor's ad SDK (not served by any registry): the base of a native ad. */
package sdk.vendor.platform.services.api.nativead;

public abstract class NativeAdBase {
}
