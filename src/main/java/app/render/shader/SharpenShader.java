/*
 * Supplies the GLSL body of a random-block dissolve to its NoiseUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.NoiseUniforms;

/**
 * Dissolves into the next image through random blocks: scale sets the block count, seed the
 * pattern, smoothness the blend at each block's switch.
 */
public class SharpenShader extends NoiseUniforms {
    /**
     * Each block gets a pseudo-random n in 0..1 from a sine hash of its cell. Its blend to the
     * next image starts when progress*(1+smoothness) passes n and completes smoothness later, so
     * every block is done by progress 1; scale 1 gives 16 blocks per side.
     */
    public static final String SOURCE = "uniform float scale;uniform float smoothness;uniform float seed;\n"
            + "void main(){float n=fract(sin(dot(floor(v_TexCoord*scale*16.0),vec2(seed,78.233)))*43758.5453);\n"
            + "float m=smoothstep(-smoothness,0.0,n-progress*(1.0+smoothness));\n"
            + "gl_FragColor=mix(to(v_TexCoord),from(v_TexCoord),m);}";

    public SharpenShader() {
        super(SOURCE);
    }
}
