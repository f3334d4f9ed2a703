/*
 * Registers persp, unzoom, reflection and floating, located by name once linked.
 */
package app.media.render.uniform;

/**
 * The uniforms PerspectiveTransition sets.
 */
public class PerspectiveUniforms extends UniformHolder {
    public PerspectiveUniforms(String source) {
        super(source, "persp", "unzoom", "reflection", "floating");
    }
}
