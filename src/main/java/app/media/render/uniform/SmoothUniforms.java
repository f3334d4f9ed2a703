/*
 * Registers smoothness alone, located by name once the program links.
 */
package app.media.render.uniform;

/**
 * The uniforms SmoothTransition sets.
 */
public class SmoothUniforms extends UniformHolder {
    public SmoothUniforms(String source) {
        super(source, "smoothness");
    }
}
