/*
 * Transition using a SepiaProgram; apply pushes four float fields into uniforms of its
 * PerspectiveUniforms, and the perspective field goes to the uniform named persp rather than to
 * one of the same name.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.SepiaProgram;
import app.media.render.uniform.PerspectiveUniforms;

public class PerspectiveTransition extends Transition {
	public float perspective = .7f;
	public float unzoom = .3f;
	public float reflection = .4f;
	public float floating = 3f;

	public PerspectiveTransition() {
		super(PerspectiveTransition.class.getSimpleName(), 18);
	}

	@Override
	public void createProgram() {
		program = new SepiaProgram();
	}

	@Override
	public void apply() {
		// createProgram must have run first: program starts null, so reading handle would throw,
		// and a program of another type makes this cast throw.
		SepiaProgram perspectiveProgram = (SepiaProgram) program;
		// Binding first makes each following uniform write land on this program.
		GLES20.glUseProgram(perspectiveProgram.handle);
		GLES20.glUniform1f(((PerspectiveUniforms) perspectiveProgram.uniforms).byName.get("persp").location, perspective);
		GLES20.glUseProgram(perspectiveProgram.handle);
		GLES20.glUniform1f(((PerspectiveUniforms) perspectiveProgram.uniforms).byName.get("unzoom").location, unzoom);
		GLES20.glUseProgram(perspectiveProgram.handle);
		GLES20.glUniform1f(((PerspectiveUniforms) perspectiveProgram.uniforms).byName.get("reflection").location, reflection);
		GLES20.glUseProgram(perspectiveProgram.handle);
		GLES20.glUniform1f(((PerspectiveUniforms) perspectiveProgram.uniforms).byName.get("floating").location, floating);
	}
}
