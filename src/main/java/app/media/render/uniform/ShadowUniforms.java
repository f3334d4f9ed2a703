/*
 * Registers shadow_colour, shadow_height and bounces for lookup after linking.
 */
package app.media.render.uniform;

/**
 * The uniforms ShadowTransition sets.
 */
public class ShadowUniforms extends UniformHolder {
    public ShadowUniforms(String source) {
        super(source, "shadow_colour", "shadow_height", "bounces");
    }
}
