/*
 * Registers intensity and passes for lookup once the transition's program links.
 */
package app.media.render.uniform;

/**
 * The uniforms BlurTransition sets.
 */
public class BlurUniforms extends UniformHolder {
    public BlurUniforms(String source) {
        super(source, "intensity", "passes");
    }
}
