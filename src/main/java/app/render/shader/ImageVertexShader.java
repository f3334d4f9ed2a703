/*
 * Compiles the image program's vertex shader at construction. The location fields start at 0 and
 * must be set from outside after linking, before bindTexCoords uses texCoordLocation.
 */
package app.render.shader;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * The image program's vertex shader: the quad moved by the model, view and projection matrices.
 */
public class ImageVertexShader {
    public static final String SOURCE = "uniform mat4 u_ModelMatrix;uniform mat4 u_ViewMatrix;uniform mat4 u_ProjectionMatrix;\n"
            + "attribute vec4 a_Position;attribute vec2 a_TextureCoordinates;varying vec2 v_TexCoord;\n"
            + "void main(){v_TexCoord=a_TextureCoordinates;gl_Position=u_ProjectionMatrix*u_ViewMatrix*u_ModelMatrix*a_Position;}";

    public int shaderId = FilterShader.compile(GLES20.GL_VERTEX_SHADER, SOURCE);
    public int positionLocation;
    public int texCoordLocation;
    public int modelMatrixLocation;
    public int viewMatrixLocation;
    public int projectionMatrixLocation;

    /**
     * Points the texture-coordinate attribute at the buffer from its start, two floats per vertex,
     * tightly packed; the rewind matters because GL reads from the buffer's current position.
     */
    public void bindTexCoords(FloatBuffer texCoords) {
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        texCoords.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
    }
}
