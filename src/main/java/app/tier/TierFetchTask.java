/*
 * Background request that asks a server for the user's tier and country, then stores the answer in
 * the app's SharedPreferences. doInBackground builds a GET URL from params[0] plus the package
 * name, SDK level, a fixed app version, extraQuery, params[1] and an optional token in params[2].
 * It reads the body when the status is 200 and parses it as JSON. onPostExecute runs on the main
 * thread; it writes tier, country and the first_time_info flag, then notifies the splash screen
 * behind the listener even when nothing was fetched.
 */
package app.tier;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.km.musicslideshow.R;

import app.ui.activity.SplashReferrerCallback;
import app.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TierFetchTask extends AsyncTask<String, Void, UserTierData> {

    public Context context;
    public TierFetchListener listener;
    public String extraQuery;

    public TierFetchTask(Context context, TierFetchListener listener, String extraQuery) {
        this.context = context;
        this.listener = listener;
        this.extraQuery = extraQuery;
    }

    @Override
    public UserTierData doInBackground(String... params) {
        Log.e("KM", "doInBackground");
        // The query order is fixed: app, osversion and appversion first, then extraQuery,
        // params[1] and the token when present.
        String finalUrl = params[0] + "?app=" + context.getPackageName() + "&osversion=" + Build.VERSION.SDK_INT +
                "&appversion=" + 11;
        if (extraQuery != null)
            finalUrl += "&" + extraQuery;

        // Logged before params[1] and the token are appended, so this line shows only the first
        // part of the URL.
        Log.d("KM", "URL: " + finalUrl);

        if (params.length > 1)
            finalUrl += "&" + params[1];
        // the token is kept out of the log
        String loggedUrl = finalUrl;
        if (params.length > 2) {
            finalUrl += "&token=" + params[2];
            loggedUrl += "&token=***";
        }

        Log.e("KM", "finalUrl == " + loggedUrl);

        InputStream stream = null;
        String data = null;
        // With no network the request is skipped, data stays null and the task returns null.
        if (NetworkUtils.isNetworkAvailable(context)) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(finalUrl).openConnection();
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    data = "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                else {
                    stream = new BufferedInputStream(connection.getInputStream());
                    data = readStream(stream);
                }

            } catch (Exception e) {
                // Any failure, such as a malformed URL or an I/O error, becomes the exception
                // text, which also fails to parse.
                data = e.toString();
            } finally {
                if (stream != null)
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                if (connection != null)
                    connection.disconnect();
            }
        }

        Log.d("KM", "Data: " + data);

        UserTierData tierData = null;
        if (data != null) {
            try {
                // Created before parsing; a parse failure (an error answer) returns null, so
                // nothing is stored.
                tierData = new UserTierData();
                JSONObject object = new JSONObject(data);

                // A missing key leaves its field null instead of throwing.
                if (object.has("tier")) {
                    tierData.tier = object.getString("tier");
                }
                if (object.has("country")) {
                    tierData.country = object.getString("country");
                }

            } catch (JSONException e) {
                Log.v("KM", "Error while getting free aicut info", e);
                e.printStackTrace();
                tierData = null;
            }
        }

        return tierData;
    }

    @Override
    public void onPostExecute(UserTierData userTierData) {
        // Nothing is written when the fetch or the parse failed.
        if (context != null && userTierData != null) {

            String tier = userTierData.tier;
            // A null tier passed to putString removes the key instead of storing a value.
            context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putString("tier", tier).commit();

            String country = userTierData.country;
            context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putString("country", country).commit();

            // Each value goes through its own editor and commit, so the three writes happen one
            // after another.
            context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putBoolean("first_time_info", true).commit();
        }
        ((SplashReferrerCallback) listener).screen.onTierInfoFetched();
    }

    public final String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, ends with a newline. An IOException partway
                // through returns what was read so far.
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    /**
     * Has no methods; onPostExecute reaches the screen only through the SplashReferrerCallback
     * cast.
     */
    public interface TierFetchListener {
    }
}
