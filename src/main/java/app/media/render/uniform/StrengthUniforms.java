/*
 * Registers one uniform, strength, for lookup after linking.
 */
package app.media.render.uniform;

/**
 * The uniforms StrengthTransition sets.
 */
public class StrengthUniforms extends UniformHolder {
    public StrengthUniforms(String source) {
        super(source, "strength");
    }
}
