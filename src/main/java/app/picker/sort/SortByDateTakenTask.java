/*
 * Sorts the activity's albumList on a background thread by file size of each entry's third-field
 * path, largest first. The progress dialog is shown before the sort, and afterwards showAlbums
 * redraws the list before the dialog is dismissed.
 */
package app.picker.sort;

import android.os.AsyncTask;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import java.util.Collections;

public class SortByDateTakenTask extends AsyncTask<String, Void, Void> {
    public final PickImageActivity activity;

    public SortByDateTakenTask(PickImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(String... strings) {
        Collections.sort(activity.albumList, new TakenDateComparator(this));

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
