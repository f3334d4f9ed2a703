/*
 * Supplies the GLSL body of a zooming, contrast-raising cross-fade to its StrengthUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.StrengthUniforms;

/**
 * Cross-fades while zooming in and raising the contrast towards the middle, by strength.
 */
public class ContrastShader extends StrengthUniforms {
    /**
     * At progress 0.5, k equals strength: strength 0.25 samples a centre region 0.75 wide and
     * doubles the contrast (1+4k), clamped to 0..1.
     */
    public static final String SOURCE = "uniform float strength;\n"
            + "void main(){float k=sin(progress*3.14159)*strength;vec2 q=(v_TexCoord-0.5)*(1.0-k)+0.5;\n"
            + "vec4 c=mix(from(q),to(q),progress);gl_FragColor=vec4(clamp((c.rgb-0.5)*(1.0+4.0*k)+0.5,0.0,1.0),1.0);}";

    public ContrastShader() {
        super(SOURCE);
    }
}
