/*
 * Turns a single tap on a PreviewThumbPlayer into a thumb click that reports the index of the
 * player's current thumb in its thumbs list; the other gestures are consumed or ignored.
 */
package app.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.km.musicslideshow.utils.PreviewThumbPlayer;

public class PreviewTapListener implements GestureDetector.OnGestureListener {
    public final PreviewThumbPlayer player;

    public PreviewTapListener(PreviewThumbPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true marks the down event as consumed.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        PreviewThumbPlayer.OnThumbClickListener clickListener = player.thumbClickListener;
        if (clickListener != null) {
            // indexOf gives -1 when currentThumb is not in thumbs, and that -1 is passed to the
            // listener unchanged.
            clickListener.onThumbClick(player.thumbs.indexOf(player.currentThumb));
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return true;
    }
}
