/*
 * Transition backed by a SharpenProgram; apply copies scale, smoothness and seed into float
 * uniforms of the same names, looked up by name from the program's NoiseUniforms.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.SharpenProgram;
import app.media.render.uniform.NoiseUniforms;

public class NoiseTransition extends Transition {
	public float scale = 4.0f;
	public float smoothness = .01f;
	public float seed = 12.9898f;

	public NoiseTransition() {
		super(NoiseTransition.class.getSimpleName(), 41);
	}

	@Override
	public void createProgram() {
		program = new SharpenProgram();
	}

	@Override
	public void apply() {
		// The cast fails unless program still holds the SharpenProgram set by createProgram.
		SharpenProgram noiseProgram = (SharpenProgram) program;
		// Each glUniform1f targets the program in use, so the program is bound before every write.
		GLES20.glUseProgram(noiseProgram.handle);
		GLES20.glUniform1f(((NoiseUniforms) noiseProgram.uniforms).byName.get("scale").location, scale);
		GLES20.glUseProgram(noiseProgram.handle);
		GLES20.glUniform1f(((NoiseUniforms) noiseProgram.uniforms).byName.get("smoothness").location, smoothness);
		GLES20.glUseProgram(noiseProgram.handle);
		GLES20.glUniform1f(((NoiseUniforms) noiseProgram.uniforms).byName.get("seed").location, seed);
	}
}
