/*
 * Supplies the GLSL body of a wavy, edge-mirrored cross-fade to its WaveUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.WaveUniforms;

/**
 * Cross-fades through a horizontal wave (amplitude in thousandths of the width, speed its
 * frequency), mirrored at the edges.
 */
public class MirrorShader extends WaveUniforms {
    /**
     * The wave is damped by sin(progress*pi), and 1-abs(1-abs(q)) folds coordinates past either
     * edge back inside, so 1.02 samples 0.98 and -0.03 samples 0.03.
     */
    public static final String SOURCE = "uniform float amplitude;uniform float speed;\n"
            + "void main(){float k=sin(progress*3.14159);\n"
            + "vec2 q=v_TexCoord+vec2(sin((v_TexCoord.y+progress)*speed)*amplitude*0.001*k,0.0);\n"
            + "q=1.0-abs(1.0-abs(q));gl_FragColor=mix(from(q),to(q),progress);}";

    public MirrorShader() {
        super(SOURCE);
    }
}
