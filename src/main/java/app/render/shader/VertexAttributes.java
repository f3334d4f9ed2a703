/*
 * Compiles, at construction, the pass-through vertex shader of the transition programs; positions
 * arrive already in clip space, and the two location fields stay 0 until they are set from outside
 * after linking.
 */
package app.render.shader;

import android.opengl.GLES20;

/**
 * The vertex shader of the transition programs: a full-screen quad handing its texture
 * coordinates on to the fragment shader.
 */
public class VertexAttributes {
    public static final String SOURCE = "attribute vec4 a_Position;attribute vec2 a_TextureCoordinates;varying vec2 v_TexCoord;\n"
            + "void main(){v_TexCoord=a_TextureCoordinates;gl_Position=a_Position;}";

    public int shaderId = FilterShader.compile(GLES20.GL_VERTEX_SHADER, SOURCE);
    public int positionLocation;
    public int texCoordLocation;
}
