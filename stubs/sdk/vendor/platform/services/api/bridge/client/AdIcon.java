/* Stand-in for the vendor's ad SDK (not served by any registry): an icon of a native ad. */
package sdk.vendor.platform.services.api.bridge.client;

public class AdIcon {
    public final IconSource source;

    public AdIcon(IconSource source) {
        this.source = source;
    }
}
