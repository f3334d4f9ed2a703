/*
 * Transition with no tunable parameters; it only creates a PixelateProgram and keeps the inherited
 * no-op apply.
 */
package app.transition;

import gl.program.PixelateProgram;

public class DefaultTransition extends Transition {

	public DefaultTransition() {
		super(DefaultTransition.class.getSimpleName(), 63);
	}

	@Override
	public void createProgram() {
		program = new PixelateProgram();
	}

}
