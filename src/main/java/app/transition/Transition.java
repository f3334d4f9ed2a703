package app.transition;

import app.render.Clip;
import gl.program.BaseProgram;

/**
 * Subclasses create their program in createProgram, then push their public fields to it in apply,
 * which needs program to be set first.
 */
public abstract class Transition {
	public final String name;
	public final int type;
	public BaseProgram program;
	public float progress;
	public Clip clip;

	public Transition(String name, int type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Checks if the state of parameters is valid.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Creates the associated gl program.
	 */
	public abstract void createProgram();

	/**
	 * Applies the parameters of this transition to the program.
	 */
	public void apply() {}

	@Override
	public String toString() {
		return "AbstractTransition{" +
			"mName='" + name + '\'' +
			", mType=" + type +
			'}';
	}
}
