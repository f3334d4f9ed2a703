/*
 * Supplies a pixelating dissolve, compiled at construction through FilterShader.
 */
package app.render.shader;

/**
 * Pixelates both images, coarsest at the middle, while one dissolves into the other.
 */
public class PixelateShader extends FilterShader {
    /**
     * Cells per side run from 512 at the ends to 16 at progress 0.5; the switch to the next image
     * happens between progress 0.4 and 0.6.
     */
    public static final String SOURCE = "void main(){float d=min(progress,1.0-progress);float c=mix(512.0,16.0,d*2.0);\n"
            + "vec2 p=(floor(v_TexCoord*c)+0.5)/c;gl_FragColor=mix(from(p),to(p),smoothstep(0.4,0.6,progress));}";

    public PixelateShader() {
        super(SOURCE);
    }
}
