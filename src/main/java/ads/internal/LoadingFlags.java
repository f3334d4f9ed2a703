/*
 * Declares two named boolean flags, each with a default of false.
 */
package ads.internal;

public final class LoadingFlags {
    public static final Flag forceDynamiteLoading = 	Flag.of("gad:force_dynamite_loading_enabled", false);

    public static final Flag forceLocalLoading = 		Flag.of("gad:force_local_loading_enabled", false);
}
