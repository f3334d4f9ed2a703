/*
 * Transition backed by a SolidColorProgram; apply uploads a shadow colour, a shadow height and a
 * bounce count as uniforms looked up by name from ShadowUniforms.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.SolidColorProgram;
import app.media.render.uniform.ShadowUniforms;
import app.media.render.uniform.UniformHolder;

public class ShadowTransition extends Transition {
	public float shadowAlpha = .6f;
	public float shadowHeight = .075f;
	/**
	 * This is a float rather than an int because it is sent with glUniform1f.
	 */
	public float bounces = 3;

	public ShadowTransition() {
		super(ShadowTransition.class.getSimpleName(), 3);
	}

	@Override
	public void createProgram() {
		program = new SolidColorProgram();
	}

	@Override
	public void apply() {
		SolidColorProgram shadowProgram = (SolidColorProgram) program;
		// glUniform calls apply to the program in use, so the program is bound first.
		GLES20.glUseProgram(shadowProgram.handle);
		UniformHolder holder = (ShadowUniforms) shadowProgram.uniforms;
		// black shadow, only the alpha is configurable
		float[] shadowColour = {0, 0, 0, shadowAlpha};
		// With the default alpha, the vec4 sent is (0, 0, 0, 0.6).
		GLES20.glUniform4fv(holder.byName.get("shadow_colour").location, 1, shadowColour, 0);

		GLES20.glUseProgram(shadowProgram.handle);
		GLES20.glUniform1f(((ShadowUniforms) shadowProgram.uniforms).byName.get("shadow_height").location, shadowHeight);

		GLES20.glUseProgram(shadowProgram.handle);
		GLES20.glUniform1f(((ShadowUniforms) shadowProgram.uniforms).byName.get("bounces").location, bounces);
	}
}
