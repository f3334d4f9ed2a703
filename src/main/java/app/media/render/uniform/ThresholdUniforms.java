/*
 * Registers above, direction and l_threshold for lookup once linked.
 */
package app.media.render.uniform;

/**
 * The uniforms ThresholdTransition sets.
 */
public class ThresholdUniforms extends UniformHolder {
    public ThresholdUniforms(String source) {
        super(source, "above", "direction", "l_threshold");
    }
}
