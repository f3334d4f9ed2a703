/*
 * Supplies the GLSL body of a tint-through-colour transition to its ColorUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.ColorUniforms;

/**
 * Turns the image grey, tints it with color and fades to the plain colour at the middle, then
 * back out to the next image.
 */
public class GrayscaleShader extends ColorUniforms {
    /**
     * m runs 0 to 1 to 0. Below 0.5 the image blends towards its luma times color, above it
     * towards plain color, which is reached at progress 0.5, where the source image also switches.
     */
    public static final String SOURCE = "uniform vec3 color;\n"
            + "void main(){vec4 c=progress<0.5?from(v_TexCoord):to(v_TexCoord);float m=1.0-abs(2.0*progress-1.0);\n"
            + "vec3 tint=dot(c.rgb,vec3(0.299,0.587,0.114))*color;\n"
            + "gl_FragColor=vec4(m<0.5?mix(c.rgb,tint,m*2.0):mix(tint,color,m*2.0-1.0),1.0);}";

    public GrayscaleShader() {
        super(SOURCE);
    }
}
