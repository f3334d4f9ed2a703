/*
 * Supplies an inverting cross-fade; the constructor compiles it at once through FilterShader.
 */
package app.render.shader;

/**
 * Cross-fades through the inverted colours, fully inverted at the middle.
 */
public class InvertShader extends FilterShader {
    /**
     * The inversion weight sin(progress*pi) is 0 at both ends and 1 at 0.5.
     */
    public static final String SOURCE = "void main(){vec4 c=mix(from(v_TexCoord),to(v_TexCoord),progress);\n"
            + "gl_FragColor=vec4(mix(c.rgb,1.0-c.rgb,sin(progress*3.14159)),1.0);}";

    public InvertShader() {
        super(SOURCE);
    }
}
