/*
 * Transition whose program is a BlurProgram; apply writes the intensity and passes fields into
 * uniforms of that program, so createProgram must run first.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.BlurProgram;
import app.media.render.uniform.BlurUniforms;

public class BlurTransition extends Transition {
	public float intensity = .1f;
	public int passes = 6;

	public BlurTransition() {
		super(BlurTransition.class.getSimpleName(), 36);
	}

	@Override
	public void createProgram() {
		program = new BlurProgram();
	}

	@Override
	public void apply() {
		BlurProgram blurProgram = (BlurProgram) program;
		GLES20.glUseProgram(blurProgram.handle);
		// glUniform writes to the program in use, so glUseProgram comes before each write.
		GLES20.glUniform1f(((BlurUniforms) blurProgram.uniforms).byName.get("intensity").location, intensity);
		GLES20.glUseProgram(blurProgram.handle);
		GLES20.glUniform1i(((BlurUniforms) blurProgram.uniforms).byName.get("passes").location, passes);
	}
}
