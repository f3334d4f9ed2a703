/*
 * Supplies the GLSL body of an expanding-circle reveal with a glowing rim to its PulseUniforms
 * base.
 */
package app.render.shader;

import app.media.render.uniform.PulseUniforms;

/**
 * A growing circle reveals the next image with a bright ring at its edge: power sharpens the
 * ring, ratio sets its brightness.
 */
public class NoiseShader extends PulseUniforms {
    /**
     * The radius reaches 0.75 at the end, past the corner distance of about 0.707, so the next
     * image covers the whole screen; the rim fades in and out with sin(progress*pi).
     */
    public static final String SOURCE = "uniform float power;uniform float ratio;\n"
            + "void main(){float d=distance(v_TexCoord,vec2(0.5));float r=progress*0.75;\n"
            + "vec4 c=d<r?to(v_TexCoord):from(v_TexCoord);\n"
            + "float ring=ratio*sin(progress*3.14159)*exp(-power*abs(d-r)*4.0);\n"
            + "gl_FragColor=vec4(mix(c.rgb,vec3(1.0),clamp(ring,0.0,1.0)),1.0);}";

    public NoiseShader() {
        super(SOURCE);
    }
}
