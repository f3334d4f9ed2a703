// Stand-in for the Play Billing library (not served by any registry), written from its callers.
package d.d.b.d.e.e;

import android.os.Bundle;
import android.util.Log;

import d.a.a.a.f_2;

/** The billing library's helpers: warnings, the store's answer bundle, buy request params. */
public class i {
    public static void j(String tag, String message) {
        Log.w(tag, message);
    }

    public static void k(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /** Response code of the store's answer; 6 (ERROR) when it holds none. */
    public static int b(Bundle response, String tag) {
        if (response == null || !response.containsKey("RESPONSE_CODE")) {
            j(tag, "Unexpected null bundle or no response code received.");
            return 6;
        }
        return response.getInt("RESPONSE_CODE");
    }

    /** Debug message of the store's answer. */
    public static String g(Bundle response, String tag) {
        return response == null ? "" : response.getString("DEBUG_MESSAGE", "");
    }

    /** Extra params of a buy request. */
    public static Bundle d(f_2 params, boolean acknowledgeSupported, boolean newerParamsSupported,
            boolean latestParamsSupported, String libraryVersion) {
        // Only the library version and replacement mode go in, the three flags unused; Play
        // Billing's helper also adds account ids and other params.
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        if (params.d != null && params.d.b != 0) {
            bundle.putInt("prorationMode", params.d.b);
        }
        return bundle;
    }
}
