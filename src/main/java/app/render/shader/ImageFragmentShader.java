/*
 * Compiles, at construction, a fragment shader that copies the input texture unchanged;
 * inputTextureLocation stays 0 until it is set from outside after linking.
 */
package app.render.shader;

import android.opengl.GLES20;

/**
 * The image program's fragment shader: the input texture as it is.
 */
public class ImageFragmentShader {
    public static final String SOURCE = "precision mediump float;varying vec2 v_TexCoord;uniform sampler2D u_InputTexture;\n"
            + "void main(){gl_FragColor=texture2D(u_InputTexture,v_TexCoord);}";

    public int shaderId = FilterShader.compile(GLES20.GL_FRAGMENT_SHADER, SOURCE);
    public int inputTextureLocation;
}
