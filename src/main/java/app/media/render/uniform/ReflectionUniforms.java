/*
 * Registers reflection, perspective and depth, located by name once linked.
 */
package app.media.render.uniform;

/**
 * The uniforms ReflectionTransition sets.
 */
public class ReflectionUniforms extends UniformHolder {
    public ReflectionUniforms(String source) {
        super(source, "reflection", "perspective", "depth");
    }
}
