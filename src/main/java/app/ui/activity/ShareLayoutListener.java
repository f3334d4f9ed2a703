/*
 * Runs once after the share screen's first layout and shifts the arrow view so that its right edge
 * lines up with the video as drawn inside the player view. It scales the crop-mode video size to
 * fit the player's measured size, centered, then adds the gap left on the right to the arrow's
 * right margin.
 */
package app.ui.activity;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.crop.model.Size;
import app.util.ImageUtils;

import com.km.musicslideshow.ShareActivity;

public class ShareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ShareActivity activity;
    public final RelativeLayout layout;

    public ShareLayoutListener(ShareActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this a one-shot pass; if it stayed registered, every relayout
        // would add the gap to the margin again.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (activity.videoPath != null) {
            try {
                // Match the rect from video with playback window
                Size videoSize = ImageUtils.getSizeForCropMode(activity.cropMode);
                RectF src = new RectF(0, 0, videoSize.width, videoSize.height);
                Log.e("KM", "src:" + src.toString());

                RectF dst = new RectF(0, 0, activity.playerView.getMeasuredWidth(),
                                      activity.playerView.getMeasuredHeight());
                Log.e("KM", "dst:" + dst.toString());

                Matrix mapper = new Matrix();
                // Example: a 1000x1000 source in an 800x600 player scales by 0.6 to 600x600,
                // centered with left 100 and right 700.
                mapper.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

                RectF mapped = new RectF(src);
                mapper.mapRect(mapped);
                Log.e("KM", "mapped:" + mapped.toString());

                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) activity.arrowView.getLayoutParams();
                // With that example the right margin grows by 800 - 700 = 100 pixels.
                params.rightMargin = (int) (dst.right - mapped.right + params.rightMargin);
                activity.arrowView.setLayoutParams(params);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }
}
