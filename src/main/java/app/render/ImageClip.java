/*
 * Carries one image from file to screen: prepareBitmap decodes it, uploadTexture copies it into a
 * texture of the GL context current on the calling thread, and draw renders one frame of it. The
 * next clip is found in Timeline.Holder.INSTANCE.clips, and a transition samples that clip's
 * texture as well; deleteTexture and recycleBitmap free the GL side and the bitmap side
 * separately.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.List;

import gl.program.BaseProgram;
import gl.program.ImageProgram;

/**
 * One image of the timeline. It is drawn as it is, and over the last transitionDurationMs of the
 * clip through its transition into the next clip's image. Times are the timeline's (milliseconds).
 */
public class ImageClip extends Clip {
    public final String path;
    public Bitmap bitmap;
    public int textureId;
    /**
     * Preview target; when previewing is false, draw uses encoder.renderTarget instead and hands
     * the frame to encodeFrame rather than swapping buffers.
     */
    public RenderTarget renderTarget;
    public VideoEncoder encoder;
    public boolean previewing = true;

    public ImageClip(String path, long startTimeMs, long endTimeMs) {
        super(startTimeMs, endTimeMs);
        this.path = path;
    }

    /**
     * Decodes the image, rows flipped so that GL's texture origin (bottom left) is the image's.
     * With keepExisting a bitmap already decoded is kept.
     */
    public void prepareBitmap(boolean keepExisting) {
        if (keepExisting && bitmap != null && !bitmap.isRecycled())
            return;
        Bitmap decoded = BitmapFactory.decodeFile(path);
        // A failed decode keeps whatever bitmap was there before.
        if (decoded == null)
            return;
        Matrix flip = new Matrix();
        flip.preScale(1f, -1f);
        bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), flip, false);
        // createBitmap may return its source unchanged; only a real copy lets the decoded bitmap
        // be recycled.
        if (bitmap != decoded)
            decoded.recycle();
    }

    /**
     * Makes sure the image is decoded for the export.
     */
    public void prepare() {
        prepareBitmap(true);
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public void uploadTexture() {
        // Without a usable bitmap no texture is made, and textureId keeps its last value, which is
        // 0 at first.
        if (bitmap == null || bitmap.isRecycled())
            return;
        if (textureId == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping and non-mipmapped filtering keep a non-power-of-two image complete in OpenGL ES
        // 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public void deleteTexture() {
        if (textureId != 0)
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = 0;
    }

    public void recycleBitmap() {
        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;
    }

    /**
     * Draws the frame at offsetMs into the clip: to the preview surface while previewing, else
     * into the encoder at the frame's timeline time. withTransition lets the transition draw the
     * frames that lead into the next clip.
     */
    public void draw(boolean withTransition, long offsetMs) {
        RenderTarget target = previewing ? renderTarget : encoder.renderTarget;
        if (target == null)
            return;
        target.prepare();
        GLES20.glViewport(0, 0, target.width, target.height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Looked up on every frame; the last clip, or one not in the list, has no next clip and
        // never transitions.
        List<ImageClip> clips = Timeline.Holder.INSTANCE.clips;
        int index = clips.indexOf(this);
        ImageClip next = index >= 0 && index < clips.size() - 1 ? clips.get(index + 1) : null;
        // Example: a duration of 3000 with a transition of 1000 gives a start of 2000, so offset
        // 2500 draws at progress 0.5; a transition of 0 gives 3000, which the check below rejects.
        long transitionStart = Math.max(0L, durationMs - transitionDurationMs);
        if (withTransition && transition != null && next != null && durationMs > transitionStart && offsetMs >= transitionStart) {
            // Capped at 1; a transition as long as the clip or longer starts at 0 and spans the
            // whole clip, so offset 1500 of 3000 gives 0.5.
            drawTransition(next, Math.min(1f, (offsetMs - transitionStart) / (float) (durationMs - transitionStart)));
        } else {
            // Built lazily; RenderTarget.release drops it along with the context it belongs to.
            if (RenderTarget.imageProgram == null)
                RenderTarget.imageProgram = new ImageProgram();
            RenderTarget.imageProgram.draw(textureId, 0, 0, target.width, target.height, false, 1f, 1f, 0f, 0f);
        }
        // A frame for the encoder is stamped with its timeline time: a clip starting at 3000 with
        // offset 40 gives 3040 ms.
        if (previewing)
            target.swapBuffers();
        else
            encoder.encodeFrame(startTimeMs + offsetMs);
    }

    public void drawTransition(ImageClip next, float progress) {
        if (transition.program == null)
            transition.createProgram();
        BaseProgram program = transition.program;
        transition.progress = progress;
        transition.apply();
        GLES20.glUseProgram(program.handle);
        // Set after glUseProgram, since uniform writes go to the program in use.
        GLES20.glUniform1f(program.uniforms.progressLocation, progress);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // This clip's texture is the from image on unit 0, and the next clip's texture is the to
        // image on unit 1.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(program.uniforms.fromLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, next.textureId);
        GLES20.glUniform1i(program.uniforms.toLocation, 1);
        // glVertexAttribPointer reads a client buffer from its current position, so both buffers
        // are rewound.
        program.vertexBuffer.position(0);
        program.texCoordBuffer.position(0);
        GLES20.glEnableVertexAttribArray(program.attributes.positionLocation);
        GLES20.glVertexAttribPointer(program.attributes.positionLocation, 2, GLES20.GL_FLOAT, false, 0, program.vertexBuffer);
        GLES20.glEnableVertexAttribArray(program.attributes.texCoordLocation);
        GLES20.glVertexAttribPointer(program.attributes.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, program.texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.attributes.positionLocation);
        GLES20.glDisableVertexAttribArray(program.attributes.texCoordLocation);
        // Unit 0 is left active, so later glBindTexture calls, such as uploadTexture's, go to unit
        // 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
