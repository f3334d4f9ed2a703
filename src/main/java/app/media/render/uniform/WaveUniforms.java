/*
 * Registers amplitude and speed, located by name once the program links.
 */
package app.media.render.uniform;

/**
 * The uniforms WaveTransition sets.
 */
public class WaveUniforms extends UniformHolder {
    public WaveUniforms(String source) {
        super(source, "amplitude", "speed");
    }
}
