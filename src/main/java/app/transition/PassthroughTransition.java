/*
 * Parameterless transition that only creates an InvertProgram; apply stays the inherited no-op and
 * isValid stays true.
 */
package app.transition;

import gl.program.InvertProgram;

public class PassthroughTransition extends Transition {

	public PassthroughTransition() {
		super(PassthroughTransition.class.getSimpleName(), 1);
	}

	@Override
	public void createProgram() {
		program = new InvertProgram();
	}
}
