/*
 * Registers the single color uniform for lookup after linking.
 */
package app.media.render.uniform;

/**
 * The uniforms ColorTransition sets.
 */
public class ColorUniforms extends UniformHolder {
    public ColorUniforms(String source) {
        super(source, "color");
    }
}
