/*
 * Runnable that tells the encoder's listener the encode is complete; the listener is read only
 * when run, and a null listener means nothing happens.
 */
package app.render;

public class NotifyTask implements Runnable {
    public final VideoEncoder.EncodeThread encodeThread;

    @Override
    public void run() {
        LoadListener listener = encodeThread.encoder.listener;
        if (listener != null) {
            listener.notifyComplete();
        }
    }

    public NotifyTask(VideoEncoder.EncodeThread encodeThread) {
        super();
        this.encodeThread = encodeThread;
    }
}
