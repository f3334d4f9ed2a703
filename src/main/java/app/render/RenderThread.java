/*
 * Starts a looper thread and builds its Handler inside start, so callers may post GL work right
 * after start returns.
 */
package app.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The thread all GL work of the timeline runs on; its handler exists as soon as start returns.
 */
public class RenderThread extends HandlerThread {
    public Handler handler;
    /**
     * The preview's SurfaceTexture, handed over by SurfaceListener.
     */
    public SurfaceTexture surface;

    public RenderThread() {
        super("RenderThread");
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until the new thread has its looper, so the handler is bound to this
        // thread.
        handler = new Handler(getLooper());
    }
}
