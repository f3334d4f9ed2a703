/*
 * Transition whose GL program is a GrayscaleProgram; apply uploads the three colour fields as one
 * vec3 uniform, and isValid rejects any channel outside 0 to 1.
 */
package app.transition;

import android.opengl.GLES20;

import gl.program.GrayscaleProgram;
import app.media.render.uniform.ColorUniforms;
import app.media.render.uniform.UniformHolder;

public class ColorTransition extends Transition {
	public float colorR = .9f;
	public float colorG = .4f;
	public float colorB = .2f;

	public ColorTransition() {
		super(ColorTransition.class.getSimpleName(), 6);
	}

	@Override
	public boolean isValid() {
		// For example, colorG = 1.2 makes this false, while the defaults 0.9, 0.4 and 0.2 pass.
		return colorR >= 0 && colorR <= 1 && colorG >= 0 && colorG <= 1 && colorB >= 0 && colorB <= 1;
	}

	@Override
	public void createProgram() {
		program = new GrayscaleProgram();
	}

	@Override
	public void apply() {
		GrayscaleProgram colorProgram = (GrayscaleProgram) program;
		GLES20.glUseProgram(colorProgram.handle);
		UniformHolder holder = (ColorUniforms) colorProgram.uniforms;
		float[] color = {colorR, colorG, colorB};
		// A count of 1 and an offset of 0 upload exactly these three floats, in r, g, b order.
		GLES20.glUniform3fv(holder.byName.get("color").location, 1, color, 0);
	}
}
