/*
 * Splits export between two threads: the render thread calls start, then encodeFrame for each
 * frame, then finish, while EncodeThread drains the codec into the muxer. The aborted flag is the
 * only link back: either side sets it on failure, which ends EncodeThread's loop and makes a
 * waiting queueInput throw. EncodeThread releases codec, muxer and extractor and posts the outcome
 * to the main thread; abort does this itself only when that thread never started.
 */
package app.render;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLES20;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.thread.MainThreadPoster;

/**
 * Encodes the frames drawn on the render thread into an H.264 MP4: each frame is read back from
 * GL, converted to YUV 4:2:0 (NV12) and queued in one of the codec's input buffers; EncodeThread
 * writes the codec's output, then the audio file's track, to the muxer. Timeline times are
 * milliseconds (EditorScreen gives each slide 3000).
 */
public class VideoEncoder {
    public static final String MIME_TYPE = "video/avc";
    public static final int FRAME_RATE = 25;
    /**
     * Timeline time between two frames.
     */
    public static final long FRAME_STEP = 1000 / FRAME_RATE;
    /**
     * Wait per dequeue, in microseconds (10 ms), after which the loops check aborted again.
     */
    public static final long TIMEOUT_US = 10000;

    public final int width;
    public final int height;
    public final int orientationHint;
    public final long totalDuration;
    public final File outputFile;
    public final File audioFile;
    public final long audioStartUs;
    public final LoadListener listener;
    public final EncodeThread encodeThread = new EncodeThread();
    public RenderTarget renderTarget;
    public MediaCodec codec;
    public MediaMuxer muxer;
    /**
     * Volatile because both threads read and write it.
     */
    public volatile boolean aborted;
    /**
     * One RGBA readback at 4 bytes a pixel; frame holds one NV12 image, width*height bytes of Y
     * plus half that again of interleaved U and V, so 720x1280 needs 3686400 and 1382400 bytes.
     */
    public ByteBuffer pixels;
    public byte[] frame;

    public VideoEncoder(int width, int height, int orientationHint, long totalDuration, File outputFile,
                        File audioFile, long audioStartUs, LoadListener listener) {
        // An H.264 frame has even sides: an odd one (half of 1350 is 675) loses its last pixel.
        this.width = width & ~1;
        this.height = height & ~1;
        this.orientationHint = orientationHint;
        this.totalDuration = totalDuration;
        this.outputFile = outputFile;
        this.audioFile = audioFile;
        this.audioStartUs = audioStartUs;
        this.listener = listener;
    }

    /**
     * On the render thread: an offscreen target of the video's size is made current, the codec
     * and the muxer are set up and EncodeThread starts taking the codec's output.
     */
    public void start() throws IOException {
        renderTarget = new RenderTarget(width, height);
        // Makes the offscreen target current on this thread, which the texture uploads and draws
        // that follow need.
        renderTarget.prepare();
        pixels = ByteBuffer.allocate(width * height * 4);
        frame = new byte[width * height * 3 / 2];
        // Created here but started only by EncodeThread, once the codec's output format is known.
        muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(orientationHint);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Four bits per pixel each second: 720x1280 asks for 3686400 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // Started last, so its loop never meets a null codec or muxer.
        encodeThread.start();
    }

    /**
     * Hands the frame just drawn to the codec, at the given timeline time.
     */
    public void encodeFrame(long time) {
        pixels.rewind();
        // glReadPixels fills the buffer from its position, hence the rewind; it reads the target
        // current on this thread.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // pixels is heap-allocated, so array() is its backing store, just filled by the readback.
        byte[] rgba = pixels.array();
        int chroma = width * height;
        for (int y = 0; y < height; y++) {
            // GL rows run bottom-up, the encoder's top-down.
            int row = (height - 1 - y) * width * 4;
            for (int x = 0; x < width; x++) {
                int r = rgba[row + x * 4] & 255, g = rgba[row + x * 4 + 1] & 255, b = rgba[row + x * 4 + 2] & 255;
                // Integer BT.601 luma: black gives 16; white gives (66+129+25)*255+128 = 56228,
                // then >>8 gives 219 and +16 gives 235.
                frame[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma comes from the top-left pixel of each 2x2 block; with x even, U lands at
                // i and V at i+1, in the rows of U,V pairs after the luma plane.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int i = chroma + (y / 2) * width + x;
                    // White and grey give 128 here, because the coefficients in each row sum to 0.
                    frame[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    frame[i + 1] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        // Timeline milliseconds become microseconds: 3040 gives 3040000.
        queueInput(frame, time * 1000, 0);
    }

    /**
     * After the last frame: the end of the stream, at the timeline's end.
     */
    public void finish() {
        // An empty buffer flagged as end of stream, timed at the end of the whole timeline: 6000
        // ms gives 6000000 µs.
        queueInput(new byte[0], totalDuration * 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    public void queueInput(byte[] data, long presentationTimeUs, int flags) {
        int index;
        // Waits in 10 ms steps until a buffer frees up; only aborted ends the wait, with an
        // exception that ExportTask's catch turns into abort.
        while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0)
            if (aborted)
                throw new IllegalStateException("Encoding stopped");
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        // A codec's input buffer holds a whole frame of the configured size; a smaller one (a
        // stand-in codec) takes what fits.
        input.put(data, 0, Math.min(data.length, input.remaining()));
        codec.queueInputBuffer(index, 0, input.position(), presentationTimeUs, flags);
    }

    /**
     * On the render thread, when drawing fails: EncodeThread stops and reports, or, when it never
     * started, the failure is reported here.
     */
    public void abort() {
        aborted = true;
        // NEW means start failed before the thread began, so nothing else would release or report;
        // otherwise EncodeThread sees aborted and does both.
        if (encodeThread.getState() == Thread.State.NEW) {
            encodeThread.release();
            MainThreadPoster.postToMain(new NotifyTask(encodeThread));
        }
    }

    public class EncodeThread extends Thread {
        public final VideoEncoder encoder = VideoEncoder.this;
        public MediaExtractor extractor;
        public int audioTrack = -1;
        /**
         * Last whole percent posted, so each percent reaches the listener once.
         */
        public int lastPercent = -1;

        public EncodeThread() {
            super("EncodeThread");
        }

        @Override
        public void run() {
            // Turns true only on the end-of-stream buffer.
            boolean done = false;
            try {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int videoTrack = -1;
                while (!aborted && !done) {
                    int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The muxer starts at the first format change, when the codec's real
                        // output format is known.
                        videoTrack = startMuxer(codec.getOutputFormat());
                    } else if (index >= 0) {
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                            info.size = 0;
                        if (info.size > 0) {
                            // Not every codec announces its format before the first frame.
                            if (videoTrack < 0)
                                videoTrack = startMuxer(codec.getOutputFormat());
                            muxer.writeSampleData(videoTrack, codec.getOutputBuffer(index), info);
                            // Example: a frame at 3000000 µs in a 6000 ms timeline reports 0.5.
                            reportProgress(info.presentationTimeUs / (totalDuration * 1000f));
                        }
                        // Every output buffer goes back to the codec, written or not, or the codec
                        // runs out of them.
                        codec.releaseOutputBuffer(index, false);
                        done = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    }
                }
                if (done) {
                    writeAudio();
                    muxer.stop();
                }
            } catch (RuntimeException e) {
                Log.e("KM", "Encoding failed", e);
                // Any runtime failure, a failing muxer stop included, counts as not done.
                done = false;
            }
            // After a failure here, this tells the render thread to stop waiting in queueInput.
            aborted = !done;
            release();
            // Success posts FileDeliveryTask and anything else NotifyTask, always after release.
            MainThreadPoster.postToMain(done ? new FileDeliveryTask(this) : new NotifyTask(this));
        }

        /**
         * Adds the audio file's first audio track (left out, and logged, when the muxer can't take
         * it) and the video track, then starts the muxer.
         */
        public int startMuxer(MediaFormat videoFormat) {
            // All tracks must be added before the muxer starts, so the audio track is added here,
            // ahead of the video track.
            if (audioFile != null) {
                try {
                    extractor = new MediaExtractor();
                    extractor.setDataSource(audioFile.getPath());
                    // Stops at the first audio/ track; later ones are ignored.
                    for (int i = 0; i < extractor.getTrackCount() && audioTrack < 0; i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                            audioTrack = muxer.addTrack(format);
                            extractor.selectTrack(i);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // A broken audio file costs only the audio: the video track is still added
                    // below.
                    Log.e("KM", "Audio left out of the video: " + audioFile, e);
                }
            }
            int track = muxer.addTrack(videoFormat);
            muxer.start();
            return track;
        }

        /**
         * Copies the audio samples from audioStartUs on, up to the video's end.
         */
        public void writeAudio() {
            if (audioTrack < 0)
                return;
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // SEEK_TO_CLOSEST_SYNC may land before audioStartUs; such samples get a negative time
            // and are skipped, though still advanced past.
            extractor.seekTo(audioStartUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            while (true) {
                buffer.clear();
                info.size = extractor.readSampleData(buffer, 0);
                info.presentationTimeUs = extractor.getSampleTime() - audioStartUs;
                // Example: with audioStartUs 2000000, a sample at 2020000 maps to 20000; the loop
                // ends at the file's end or past totalDuration*1000.
                if (info.size < 0 || info.presentationTimeUs > totalDuration * 1000)
                    break;
                info.offset = 0;
                // Sync samples are marked as key frames for the muxer.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                if (info.presentationTimeUs >= 0)
                    muxer.writeSampleData(audioTrack, buffer, info);
                extractor.advance();
            }
        }

        public void reportProgress(float progress) {
            int percent = (int) (progress * 100);
            if (listener == null || percent == lastPercent)
                return;
            lastPercent = percent;
            // Posted to the main thread, where the listener is called.
            MainThreadPoster.postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.reportProgress(percent / 100f);
                }
            });
        }

        public void release() {
            // Order is extractor, codec, muxer; the first step that throws ends the rest and is
            // only logged.
            try {
                if (extractor != null)
                    extractor.release();
                if (codec != null) {
                    codec.stop();
                    codec.release();
                }
                if (muxer != null)
                    muxer.release();
            } catch (RuntimeException e) {
                Log.e("KM", "Encoder release failed", e);
            }
        }
    }
}
