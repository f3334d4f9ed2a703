/*
 * Handles a choice in the album sort dialog. Item 0 sorts albumList by name, ignoring case, on the
 * UI thread and redraws at once. Items 1 and 2 start SortByDateTakenTask and SortByModifiedTask,
 * which redraw when they finish. sortMode is set only for these three indices.
 */
package app.picker.sort;

import android.content.DialogInterface;
import android.util.Log;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import app.model.TextTriple;

import java.util.Collections;
import java.util.Comparator;

public class SortDialogListener implements DialogInterface.OnClickListener {
    public final PickImageActivity activity;

    public SortDialogListener(PickImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int item) {
        switch (item) {

            case 0:
                activity.sortMode = item;
                Collections.sort(activity.albumList, new Comparator() {

                    @Override
                    public int compare(Object lhs, Object rhs) {

                        TextTriple c1 = (TextTriple) lhs;
                        TextTriple c2 = (TextTriple) rhs;

                        return (c1.first.compareToIgnoreCase(c2.first));
                    }
                });
                activity.showAlbums();
                Log.e("TAG", "showDialogSortAlbum by NAME");
                break;
            case 1:
                activity.sortMode = item;
                new SortByDateTakenTask(activity).execute();
                Log.e("TAG", "showDialogSortAlbum by Size");
                break;
            case 2:
                activity.sortMode = item;
                new SortByModifiedTask(activity).execute();
                Log.e("TAG", "showDialogSortAlbum by Date");
                break;

        }


        // The dialog closes at once for every index, even one with no case, while a started task
        // may still run behind its own progress dialog.
        activity.sortDialog.dismiss();

    }


}
