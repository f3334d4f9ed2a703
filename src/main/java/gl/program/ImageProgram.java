/*
 * Draws a texture as a quad into a chosen viewport rectangle, with scale and translation. The
 * constructor links the vertex and fragment shader pair, stores their attribute and uniform
 * locations on those shader objects, and builds the quad, two texture-coordinate buffers and three
 * reusable 4x4 matrices. draw reuses all of these on each call: it rebuilds and uploads the
 * matrices, binds the geometry and the texture on unit 0, and issues one strip draw. Every GLES20
 * call here needs a current GL context on the calling thread.
 */
package gl.program;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import app.render.shader.ImageFragmentShader;
import app.render.shader.ImageVertexShader;

public class ImageProgram extends ShaderProgram {
    public ImageFragmentShader fragmentShader;
    public FloatBuffer flippedTexCoordBuffer;
    public float[] modelMatrix;
    public float[] projectionMatrix;
    public ImageVertexShader shader = new ImageVertexShader();
    public FloatBuffer texCoordBuffer;
    public float[] viewMatrix;
    public FloatBuffer vertexBuffer;

    public ImageProgram() {
        // The field initializer has already created shader; fragmentShader must also exist before
        // linking, which reads both shaderIds.
        this.fragmentShader = new ImageFragmentShader();

        linkProgram(this.shader.shaderId, this.fragmentShader.shaderId);
        ImageVertexShader vertexShader = this.shader;
        int program = this.handle;
        if (vertexShader != null) {
            vertexShader.positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
            vertexShader.texCoordLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
            vertexShader.modelMatrixLocation = GLES20.glGetUniformLocation(program, "u_ModelMatrix");
            vertexShader.viewMatrixLocation = GLES20.glGetUniformLocation(program, "u_ViewMatrix");
            vertexShader.projectionMatrixLocation = GLES20.glGetUniformLocation(program, "u_ProjectionMatrix");
            ImageFragmentShader inputShader = this.fragmentShader;
            int textureProgram = this.handle;
            if (inputShader != null) {
                inputShader.inputTextureLocation = GLES20.glGetUniformLocation(textureProgram, "u_InputTexture");
                this.vertexBuffer = toFloatBuffer(new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f});
                // Same vertices with v reversed: top-left (-1,1) gets (0,0) here against (0,1) in
                // texCoordBuffer, so the image comes out upside down.
                this.flippedTexCoordBuffer = toFloatBuffer(new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f});
                this.texCoordBuffer = toFloatBuffer(new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f});
                // Allocated once and overwritten by each draw; the 16-length checks in draw depend
                // on these sizes.
                this.modelMatrix = new float[16];
                this.viewMatrix = new float[16];
                this.projectionMatrix = new float[16];
                return;
            }
            throw (null);
        }
        throw (null);
    }

    public void draw(int textureId, int x, int y, int width, int height, boolean flip, float scaleX, float scaleY, float translateX, float translateY) {
        GLES20.glUseProgram(this.handle);
        // Clip space -1..1 maps onto this pixel rectangle, so the quad fills it exactly when scale
        // is 1 and translation is 0.
        GLES20.glViewport(x, y, width, height);
        // Reset all three on each call so scale and translation from earlier draws do not pile up;
        // the projection stays identity.
        Matrix.setIdentityM(this.modelMatrix, 0);
        Matrix.setIdentityM(this.viewMatrix, 0);
        Matrix.setIdentityM(this.projectionMatrix, 0);
        // Model scales the quad; for example scaleX 0.5 makes it span x from -0.5 to 0.5 in clip
        // space.
        Matrix.scaleM(this.modelMatrix, 0, scaleX, scaleY, 1.0f);
        // Translation is kept in the view matrix, apart from the model scale.
        Matrix.translateM(this.viewMatrix, 0, translateX, translateY, 0.0f);
        ImageVertexShader modelShader = this.shader;
        float[] model = this.modelMatrix;
        if (modelShader == null) {
            throw (null);
        } else if (model != null && model.length == 16) {
            GLES20.glUniformMatrix4fv(modelShader.modelMatrixLocation, 1, false, model, 0);
        }
        ImageVertexShader viewShader = this.shader;
        float[] view = this.viewMatrix;
        if (viewShader == null) {
            throw (null);
        } else if (view != null && view.length == 16) {
            GLES20.glUniformMatrix4fv(viewShader.viewMatrixLocation, 1, false, view, 0);
        }
        ImageVertexShader projectionShader = this.shader;
        float[] projection = this.projectionMatrix;
        if (projectionShader == null) {
            throw (null);
        } else if (projection != null && projection.length == 16) {
            GLES20.glUniformMatrix4fv(projectionShader.projectionMatrixLocation, 1, false, projection, 0);
        }
        ImageVertexShader positionShader = this.shader;
        FloatBuffer vertices = this.vertexBuffer;
        GLES20.glEnableVertexAttribArray(positionShader.positionLocation);
        // Rewind so GL reads the vertices from the first float.
        vertices.position(0);
        // Two floats per vertex, tightly packed (stride 0), four vertices in all.
        GLES20.glVertexAttribPointer(positionShader.positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);
        this.shader.bindTexCoords(flip ? this.flippedTexCoordBuffer : this.texCoordBuffer);
        ImageFragmentShader inputShader = this.fragmentShader;
        if (inputShader != null) {
            // Bind the texture on unit 0 and point the sampler uniform at that same unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputShader.inputTextureLocation, 0);
            // Four vertices drawn as a triangle strip
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Both attribute arrays are switched off again, so whatever draws next starts with
            // them off.
            GLES20.glDisableVertexAttribArray(this.shader.positionLocation);
            GLES20.glDisableVertexAttribArray(this.shader.texCoordLocation);
            return;
        }
        throw (null);
    }
}
