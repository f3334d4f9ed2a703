/*
 * Transition backed by a MirrorProgram; apply binds it and writes the amplitude and speed fields,
 * both defaulting to 30, into float uniforms of the same names.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.MirrorProgram;
import app.media.render.uniform.WaveUniforms;

public class WaveTransition extends Transition {
	public float amplitude = 30;
	public float speed = 30;

	public WaveTransition() {
		super(WaveTransition.class.getSimpleName(), 57);
	}

	@Override
	public void createProgram() {
		program = new MirrorProgram();
	}

	@Override
	public void apply() {
		// createProgram must run first; program is cast back to MirrorProgram to reach its handle
		// and uniforms.
		MirrorProgram waveProgram = (MirrorProgram) program;
		GLES20.glUseProgram(waveProgram.handle);
		GLES20.glUniform1f(((WaveUniforms) waveProgram.uniforms).byName.get("amplitude").location, amplitude);
		GLES20.glUseProgram(waveProgram.handle);
		GLES20.glUniform1f(((WaveUniforms) waveProgram.uniforms).byName.get("speed").location, speed);
	}
}
