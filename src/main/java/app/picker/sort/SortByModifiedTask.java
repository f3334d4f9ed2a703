/*
 * Sorts the activity's albumList on a background thread by the last-modified time of each entry's
 * third-field path, newest first. The progress dialog shows while it runs; when done, showAlbums
 * redraws the list and the dialog is dismissed.
 */
package app.picker.sort;

import android.os.AsyncTask;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import java.util.Collections;

public class SortByModifiedTask extends AsyncTask<String, Void, Void> {
    public final PickImageActivity activity;

    public SortByModifiedTask(PickImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(String... strings) {


        Collections.sort(activity.albumList, new ModifiedDateComparator(this));

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.showAlbums();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onPreExecute() {
        activity.progressDialog.show();
        super.onPreExecute();

    }
}
