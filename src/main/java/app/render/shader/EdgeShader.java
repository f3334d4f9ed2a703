/*
 * Supplies the GLSL body of a brightness-keyed wipe to its ThresholdUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.ThresholdUniforms;

/**
 * Switches pixels to the next image in order of their brightness (the bright ones first when
 * above) mixed with a sweep across (left to right when direction); l_threshold weighs the
 * brightness against the sweep.
 */
public class EdgeShader extends ThresholdUniforms {
    /**
     * A pixel switches as progress*1.2-0.1 passes its key, so keys at 0 and at 1 still finish
     * their ±0.05 ramp; l_threshold 0 gives a pure sweep, 1 a pure brightness order.
     */
    public static final String SOURCE = "uniform bool above;uniform bool direction;uniform float l_threshold;\n"
            + "void main(){float l=dot(from(v_TexCoord).rgb,vec3(0.299,0.587,0.114));if(!above)l=1.0-l;\n"
            + "float x=direction?v_TexCoord.x:1.0-v_TexCoord.x;float key=mix(x,1.0-l,l_threshold);\n"
            + "float m=smoothstep(key-0.05,key+0.05,progress*1.2-0.1);\n"
            + "gl_FragColor=mix(from(v_TexCoord),to(v_TexCoord),m);}";

    public EdgeShader() {
        super(SOURCE);
    }
}
