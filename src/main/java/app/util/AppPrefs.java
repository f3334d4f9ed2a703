/*
 * Reads and writes two values in a private SharedPreferences file named after the app's name
 * string.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.musicslideshow.R;

public class AppPrefs {

    public static String getTier(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Returns an empty string when no tier has been stored.
        return sharedPreferences.getString("tier", "");
    }

    public static int incrementLaunchCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        int launchCount = sharedPreferences.getInt("number_of_time_app_launched", 0) + 1;
        // commit writes synchronously, so the new count is saved before it is returned; the very
        // first call stores and returns 1.
        sharedPreferences.edit().putInt("number_of_time_app_launched", launchCount).commit();
        return launchCount;
    }
}
