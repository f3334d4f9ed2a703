/*
 * Shared GL program support: builds native-order float buffers for vertex data and links compiled
 * shaders into a program whose id is kept in handle.
 */
package gl.program;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class ShaderProgram {
    public int handle;

    public FloatBuffer toFloatBuffer(float[] values) {
        // Four bytes per float; a direct buffer in native order is what GL client-side attribute
        // pointers can read.
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        floatBuffer.put(values);
        // Rewind after put, or GL would start reading past the data.
        floatBuffer.position(0);
        return floatBuffer;
    }

    public void linkProgram(int... shaders) {
        int[] linkStatus = new int[1];
        int program = GLES20.glCreateProgram();
        for (int shader : shaders) {
            GLES20.glAttachShader(program, shader);
        }
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure handle keeps its previous value and the shaders are not deleted.
        if (linkStatus[0] <= 0) {
            Log.e("Load Program", "Linking Failed");
            return;
        }
        // Shaders stay attached, so GL only flags them here and frees them once the program itself
        // is deleted.
        for (int shader : shaders) {
            GLES20.glDeleteShader(shader);
        }
        this.handle = program;
    }
}
