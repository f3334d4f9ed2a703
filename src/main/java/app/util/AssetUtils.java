/*
 * Reads the transition animation list JSON from the app's assets into a String, or returns null
 * when reading fails.
 */
package app.util;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

public final class AssetUtils {
    static {
        System.getProperty("line.separator");
    }

    public static String readAnimationListJson(Activity activity) {
        try {
            InputStream is = activity.getAssets().open("transitions/animation_list.json");

            // The buffer is sized from available() and then filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");

        } catch (IOException ex) {
            // The trace is only printed, so callers get null and must handle it.
            ex.printStackTrace();
            return null;
        }

    }
}
