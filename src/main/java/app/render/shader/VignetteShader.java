/*
 * Supplies the GLSL body of a soft circular reveal to its SmoothUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.SmoothUniforms;

/**
 * A circle growing from the centre reveals the next image; smoothness is the width of its soft
 * edge.
 */
public class VignetteShader extends SmoothUniforms {
    /**
     * Dividing by 0.7072 makes the corner distance about 1, and the edge e runs to 1+smoothness,
     * so the soft band clears the corners at progress 1.
     */
    public static final String SOURCE = "uniform float smoothness;\n"
            + "void main(){float d=distance(v_TexCoord,vec2(0.5))/0.7072;float e=progress*(1.0+smoothness);\n"
            + "gl_FragColor=mix(to(v_TexCoord),from(v_TexCoord),smoothstep(e-smoothness,e,d));}";

    public VignetteShader() {
        super(SOURCE);
    }
}
