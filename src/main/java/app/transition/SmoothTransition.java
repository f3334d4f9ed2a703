/*
 * Transition backed by a VignetteProgram; apply binds that program and sets its smoothness uniform
 * from the field, which defaults to 1.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.VignetteProgram;
import app.media.render.uniform.SmoothUniforms;

public class SmoothTransition extends Transition {
	public float smoothness = 1f;

	public SmoothTransition() {
		super(SmoothTransition.class.getSimpleName(), 46);
	}

	@Override
	public void createProgram() {
		program = new VignetteProgram();
	}

	@Override
	public void apply() {
		// This throws if createProgram has not run, because program is then null when handle is
		// read.
		VignetteProgram smoothProgram = (VignetteProgram) program;
		GLES20.glUseProgram(smoothProgram.handle);
		GLES20.glUniform1f(((SmoothUniforms) smoothProgram.uniforms).byName.get("smoothness").location, smoothness);
	}
}
