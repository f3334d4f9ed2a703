/*
 * Transition backed by a WarpProgram; apply sends reflection, perspective and depth as float
 * uniforms with matching names in ReflectionUniforms.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.WarpProgram;
import app.media.render.uniform.ReflectionUniforms;

public class ReflectionTransition extends Transition {
	public float reflection = .4f;
	public float perspective = .2f;
	public float depth = 3f;

	public ReflectionTransition() {
		super(ReflectionTransition.class.getSimpleName(), 54);
	}

	@Override
	public void createProgram() {
		program = new WarpProgram();
	}

	@Override
	public void apply() {
		// Valid only after createProgram has stored a WarpProgram; a program of any other type
		// makes this cast throw ClassCastException.
		WarpProgram reflectionProgram = (WarpProgram) program;
		// Binding again before each write keeps glUniform1f pointed at this program.
		GLES20.glUseProgram(reflectionProgram.handle);
		GLES20.glUniform1f(((ReflectionUniforms) reflectionProgram.uniforms).byName.get("reflection").location, reflection);
		GLES20.glUseProgram(reflectionProgram.handle);
		GLES20.glUniform1f(((ReflectionUniforms) reflectionProgram.uniforms).byName.get("perspective").location, perspective);
		GLES20.glUseProgram(reflectionProgram.handle);
		GLES20.glUniform1f(((ReflectionUniforms) reflectionProgram.uniforms).byName.get("depth").location, depth);
	}
}
