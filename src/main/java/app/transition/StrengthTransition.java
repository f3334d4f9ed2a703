/*
 * Transition that creates a ContrastProgram; in apply it binds the program and writes the strength
 * field to the uniform named strength.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.ContrastProgram;
import app.media.render.uniform.StrengthUniforms;

public class StrengthTransition extends Transition {
	public float strength = .1f;

	public StrengthTransition() {
		super(StrengthTransition.class.getSimpleName(), 38);
	}

	@Override
	public void createProgram() {
		program = new ContrastProgram();
	}

	@Override
	public void apply() {
		// createProgram must run before this, or program is null here.
		ContrastProgram strengthProgram = (ContrastProgram) program;
		GLES20.glUseProgram(strengthProgram.handle);
		GLES20.glUniform1f(((StrengthUniforms) strengthProgram.uniforms).byName.get("strength").location, strength);
	}
}
