/*
 * Registers scale, smoothness and seed for lookup after the program links.
 */
package app.media.render.uniform;

/**
 * The uniforms NoiseTransition sets.
 */
public class NoiseUniforms extends UniformHolder {
    public NoiseUniforms(String source) {
        super(source, "scale", "smoothness", "seed");
    }
}
