/*
 * Runnable that, when run, hands the encoder's output file to its listener, both read through the
 * given encode thread; nothing happens if no listener is set.
 */
package app.render;

public class FileDeliveryTask implements Runnable {
    public final VideoEncoder.EncodeThread encodeThread;

    @Override
    public void run() {
        LoadListener listener = encodeThread.encoder.listener;
        if (listener != null) {
            listener.deliverFile(encodeThread.encoder.outputFile);
        }
    }

    public FileDeliveryTask(VideoEncoder.EncodeThread encodeThread) {
        super();
        this.encodeThread = encodeThread;
    }
}
