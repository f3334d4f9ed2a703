/*
 * Transition using a NoiseProgram; unlike the other transitions here, apply sets power and ratio
 * through locations stored as fields on PulseUniforms instead of through a name lookup.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.NoiseProgram;
import app.media.render.uniform.PulseUniforms;

public class PulseTransition extends Transition {
	public float power = 10;
	public float ratio = 0.5f;

	public PulseTransition() {
		super(PulseTransition.class.getSimpleName(), 0);
	}

	@Override
	public void createProgram() {
		program = new NoiseProgram();
	}

	@Override
	public void apply() {
		NoiseProgram pulseProgram = (NoiseProgram) program;
		// The program is bound before each write because glUniform1f affects only the program in
		// use.
		GLES20.glUseProgram(pulseProgram.handle);
		GLES20.glUniform1f(((PulseUniforms) pulseProgram.uniforms).powerLocation, power);
		GLES20.glUseProgram(pulseProgram.handle);
		GLES20.glUniform1f(((PulseUniforms) pulseProgram.uniforms).ratioLocation, ratio);
	}
}
