/*
 * Handles a choice in the image sort dialog by storing the tapped index in sortMode, passing it to
 * PickImageActivity.sortImages and then dismissing the dialog.
 */
package app.picker.sort;

import android.content.DialogInterface;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

public class SortOptionListener implements DialogInterface.OnClickListener {
    public final PickImageActivity activity;

    public SortOptionListener(PickImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Index 0 stores and sorts three times in a row, index 1 twice and index 2 once. Any other
        // index leaves sortMode alone and only dismisses the dialog.
        switch (i) {
            case 0:
                activity.sortMode = i;
                PickImageActivity.sortImages(activity,i);
                activity.sortMode = i;
                PickImageActivity.sortImages(activity,i);
                activity.sortMode = i;
                PickImageActivity.sortImages(activity,i);
                break;

            case 1:
                activity.sortMode = i;
                PickImageActivity.sortImages(activity,i);
                activity.sortMode = i;
                PickImageActivity.sortImages(activity,i);
                break;

            case 2:
                activity.sortMode = i;
                PickImageActivity.sortImages(activity,i);
                break;


        }
        activity.sortDialog.dismiss();

    }
}
