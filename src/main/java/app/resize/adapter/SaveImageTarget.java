/*
 * Glide target that receives each loaded image for export and writes it to storage through the
 * activity. With no target size, the image is scaled to fit, centered, onto a screen-sized canvas
 * filled with the activity's background color; otherwise it is saved as loaded. Each save appends
 * to the activity's savedPaths. The target that brings that list level with selectedUris sorts it,
 * closes the progress dialog and opens EditorScreen with the list. Because the targets share that
 * list through the activity, savedPaths needs to start empty for each export run.
 */
package app.resize.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.km.musicslideshow.ui.cropper.ResizeOrganizeActivity;
import com.km.musicslideshow.ui.editor.EditorScreen;

import java.util.Collections;

import app.billing.SubscriptionBilling;
import app.crop.model.Size;
import app.util.ImageUtils;

public class SaveImageTarget extends CustomTarget<Bitmap> {
    public final ResizeOrganizeActivity activity;
    public final Size targetSize;
    public final DisplayMetrics metrics;
    public final String folderName;
    public final String fileName;

    public SaveImageTarget(ResizeOrganizeActivity activity, Size targetSize,
                           DisplayMetrics metrics,
                           String folderName,
                           String fileName) {
        super();
        this.activity = activity;
        this.targetSize = targetSize;
        this.metrics = metrics;
        this.folderName = folderName;
        this.fileName = fileName;
    }

    /**
     * Nothing to release here: this target keeps no reference to the bitmap after onResourceReady.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap b = (Bitmap) resource;
        if (targetSize == null) {
            // create bitmap and place the image on canvas
            final int backgroundColor = activity.backgroundColor;
            final Bitmap output = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            RectF imageBounds = new RectF(0f, 0f, b.getWidth(), b.getHeight());
            RectF canvasBounds = new RectF(0f, 0f, metrics.widthPixels, metrics.heightPixels);
            Matrix transform = new Matrix();
            // CENTER keeps the aspect ratio. For example, a 1000x500 image on a 1080x1920 screen
            // scales by 1.08 to 1080x540 and sits 690 px from the top.
            transform.setRectToRect(imageBounds, canvasBounds, Matrix.ScaleToFit.CENTER);
            // setup bounds to match with the bitmap
            imageBounds.set(0, 0, b.getWidth(), b.getHeight());
            // transform the bound to match matrix transformation
            transform.mapRect(imageBounds);
            // fill the canvas with the background color
            canvas.drawColor(backgroundColor, PorterDuff.Mode.DST_ATOP);
            // draw the loaded bitmap
            canvas.drawBitmap(b, null, imageBounds, null);
            b = output;
        }

        // Non-subscribers get the watermarked copy saved instead.
        if (!SubscriptionBilling.isSubscribed(activity)) {
            b = ResizeOrganizeActivity.addWatermark(activity, b);
        }
        String path = ResizeOrganizeActivity.saveBitmap(activity, folderName, fileName, b);
        Log.e("KM", "saved path -->" + path);
        activity.savedPaths.add(path);
        // start the editor only after all images are saved
        if (activity.savedPaths.size() == activity.selectedUris.size()) {
            // Duplicates are dropped after the count check has passed, so this can shorten the
            // list handed to the editor.
            activity.savedPaths = ImageUtils.removeDuplicates(activity.savedPaths);
            // The saves finish in any order; the editor takes the files in grid order, which each
            // name keeps.
            Collections.sort(activity.savedPaths, (path0, path1) -> gridPosition(path0) - gridPosition(path1));

            ProgressDialog dialog = activity.progressDialog;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }
            Log.e("KM", "saved path are -->" + activity.savedPaths.toString());
            Intent mIntent = new Intent(activity, EditorScreen.class);
            mIntent.putExtra("arrayImage", activity.savedPaths);
            // The mode extra carries the enum constant's name, e.g. RECTANGLE, and is left out
            // when no adapter is set.
            if (activity.adapter != null)
                mIntent.putExtra("mode", activity.adapter.ratio.toString());
            activity.startActivity(mIntent);
        }
    }

    /**
     * The grid position that a saved file's name (cropped_<position>.jpg) keeps; a failed save
     * (null) goes last.
     */
    public static int gridPosition(String path) {
        // Example: ".../cropped_12.jpg" reduces to "12" and parses as 12.
        return path == null ? Integer.MAX_VALUE : Integer.parseInt(path.replaceAll(".*_(\\d+)\\.jpg$", "$1"));
    }
}
