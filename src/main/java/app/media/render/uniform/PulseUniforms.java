/*
 * Looks up power and ratio itself, after the base lookup, into plain fields instead of registering
 * them by name.
 */
package app.media.render.uniform;

import android.opengl.GLES20;

/**
 * The uniforms PulseTransition sets, kept in fields rather than by name.
 */
public class PulseUniforms extends UniformHolder {
    /**
     * Stays -1 until initLocations runs; GL ignores uniform writes to location -1.
     */
    public int powerLocation = -1;
    public int ratioLocation = -1;

    public PulseUniforms(String source) {
        super(source);
    }

    @Override
    public void initLocations(int program) {
        super.initLocations(program);
        powerLocation = GLES20.glGetUniformLocation(program, "power");
        ratioLocation = GLES20.glGetUniformLocation(program, "ratio");
    }
}
