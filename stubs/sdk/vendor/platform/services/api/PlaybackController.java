/* Stand-in for the vendor's ad SDK (not served by any registry): a native ad's video controller. */
package sdk.vendor.platform.services.api;

public class PlaybackController {
}
