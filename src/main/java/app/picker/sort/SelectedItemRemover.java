/*
 * Delete-button handler for one thumbnail in the selected strip. It removes that exact view from
 * the strip and its image from selectedImages, then retitles the action bar with the new count. It
 * removes the view it was given rather than one found by index, so it still finds the thumbnail
 * after others have gone.
 */
package app.picker.sort;

import android.view.View;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import app.R;
import app.model.TextTriple;

public class SelectedItemRemover implements View.OnClickListener {
    public final PickImageActivity activity;
    public final View view;
    public final TextTriple image;

    public SelectedItemRemover(PickImageActivity activity, View view, TextTriple image) {
        this.activity = activity;
        this.view = view;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        activity.selectedLayout.removeView(this.view);
        activity.selectedImages.remove(image);
        activity.getSupportActionBar().setTitle("" + activity.selectedImages.size() + " " + activity.getString(R.string.photos_selected) + "");
    }
}
