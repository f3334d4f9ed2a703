/*
 * Sorts the activity's imageList on a background thread by the mode given at construction, then
 * shows the result through a new ImageGridAdapter. The activity's progress dialog is shown before
 * the sort starts and dismissed once the grid is updated.
 */
package app.picker.sort;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import app.R;
import app.picker.adapter.ImageGridAdapter;

import java.util.Collections;

public class SortAlbumsTask extends AsyncTask<String, Void, Void> {
    public final PickImageActivity activity;
    public final int sortMode;

    public SortAlbumsTask(PickImageActivity activity, int sortMode) {
        this.activity = activity;
        this.sortMode = sortMode;
    }

    @Override
    public Void doInBackground(String... strings) {
        Log.d("tag", "Postion" + this.sortMode);

        // Mode 0 sorts by name, 1 by file size with the largest first, and 2 by last-modified time
        // with the newest first; any other mode leaves the list as it is. An exception in mode 0
        // or 2 ends the sort without being rethrown, and the grid is still rebuilt.
        if (this.sortMode == 0) {
            try {
                Collections.sort(activity.imageList, new NameComparator(this));
            } catch (Exception e) {
                return null;
            }
        } else if (this.sortMode == 1) {
            Collections.sort(activity.imageList, new DateTakenComparator(this));
        } else if (this.sortMode == 2) {
            try {
                Collections.sort(activity.imageList, new LastModifiedComparator(this));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A new adapter is built over the sorted list and given the activity as listener before
        // the grid takes it.
        ImageGridAdapter adapter = new ImageGridAdapter(activity, R.layout.piclist_row_list_album, activity.imageList);
        activity.imageAdapter = adapter;
        adapter.listener = activity;
        activity.imageGridView.setAdapter(adapter);
        activity.imageGridView.setVisibility(View.GONE);
        activity.imageGridView.setVisibility(View.VISIBLE);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onPreExecute() {
        activity.progressDialog.show();
        super.onPreExecute();

    }
}
