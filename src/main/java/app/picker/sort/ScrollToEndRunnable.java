/*
 * Posts a scroll of the activity's selected-image strip to its far right through the given Handler
 * when run on a worker thread. The view is then touched only on the Handler's thread, which must
 * be the UI thread.
 */
package app.picker.sort;

import android.os.Handler;
import android.widget.HorizontalScrollView;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

public class ScrollToEndRunnable implements Runnable {
    public final PickImageActivity activity;
    public final Handler handler;

    public ScrollToEndRunnable(PickImageActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            public void run() {
                activity.selectedScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }
}
