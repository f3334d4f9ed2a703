/*
 * Transition backed by an EdgeProgram; apply sends two boolean flags and a float threshold to
 * uniforms looked up by name in ThresholdUniforms.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.EdgeProgram;
import app.media.render.uniform.ThresholdUniforms;

public class ThresholdTransition extends Transition {
	public boolean direction = true;
	public float threshold = 0.8f;
	public boolean above = false;

	public ThresholdTransition() {
		super(ThresholdTransition.class.getSimpleName(), 37);
	}

	@Override
	public void createProgram() {
		program = new EdgeProgram();
	}

	@Override
	public void apply() {
		EdgeProgram thresholdProgram = (EdgeProgram) program;
		GLES20.glUseProgram(thresholdProgram.handle);
		// OpenGL ES has no boolean uniform setter, so the flags go through glUniform1i as 1 or 0;
		// with the defaults, above is sent as 0 and direction as 1.
		GLES20.glUniform1i(((ThresholdUniforms) thresholdProgram.uniforms).byName.get("above").location, above ? 1 : 0);
		GLES20.glUseProgram(thresholdProgram.handle);
		GLES20.glUniform1i(((ThresholdUniforms) thresholdProgram.uniforms).byName.get("direction").location, direction ? 1 : 0);
		GLES20.glUseProgram(thresholdProgram.handle);
		// The threshold field maps to the uniform named l_threshold.
		GLES20.glUniform1f(((ThresholdUniforms) thresholdProgram.uniforms).byName.get("l_threshold").location, threshold);
	}
}
