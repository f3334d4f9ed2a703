/*
 * Compiles transition fragment shaders: the constructor prepends HEADER, so every source can call
 * from() and to() and read progress, then compiles at once. After the caller links the shader into
 * a program, initLocations looks up the three shared uniforms. The vertex and image shaders reuse
 * compile. Every call needs a current GL context on the calling thread.
 */
package app.render.shader;

import android.opengl.GLES20;
import android.util.Log;

/**
 * The fragment shader of a transition program: every source starts with HEADER, which declares the
 * clip's image (u_From), the next clip's image (u_To) and the progress between them (0..1).
 */
public class FilterShader {
    public static final String HEADER = "precision mediump float;varying vec2 v_TexCoord;\n"
            + "uniform sampler2D u_From;uniform sampler2D u_To;uniform float progress;\n"
            + "vec4 from(vec2 p){return texture2D(u_From,p);}vec4 to(vec2 p){return texture2D(u_To,p);}\n";

    public int shaderId;
    public int progressLocation;
    public int fromLocation;
    public int toLocation;

    public FilterShader(String source) {
        shaderId = compile(GLES20.GL_FRAGMENT_SHADER, HEADER + source);
    }

    /**
     * Call this only after linking; a uniform the compiler dropped as unused gets location -1,
     * which GL ignores when it is set.
     */
    public void initLocations(int program) {
        progressLocation = GLES20.glGetUniformLocation(program, "progress");
        fromLocation = GLES20.glGetUniformLocation(program, "u_From");
        toLocation = GLES20.glGetUniformLocation(program, "u_To");
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile is only logged; the shader id is returned all the same.
        if (status[0] == 0)
            Log.e("KM", "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }
}
