/*
 * Supplies the GLSL body of a blurred cross-fade to its BlurUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.BlurUniforms;

/**
 * Cross-fades while blurring both images, most at the middle: intensity is the blur radius,
 * passes the number of samples.
 */
public class BlurShader extends BlurUniforms {
    /**
     * The blur radius follows sin(progress*pi), so both ends stay sharp; the loop caps the samples
     * at 32, and with passes 0 it falls back to the plain cross-fade.
     */
    public static final String SOURCE = "uniform float intensity;uniform int passes;\n"
            + "void main(){float r=intensity*sin(progress*3.14159);vec4 sum=vec4(0.0);float n=0.0;\n"
            + "for(int i=0;i<32;i++){if(i>=passes)break;float a=float(i)*2.39996;\n"
            + "vec2 o=vec2(cos(a),sin(a))*r*float(i+1)/float(passes);\n"
            + "sum+=mix(from(v_TexCoord+o),to(v_TexCoord+o),progress);n+=1.0;}\n"
            + "gl_FragColor=n>0.0?sum/n:mix(from(v_TexCoord),to(v_TexCoord),progress);}";

    public BlurShader() {
        super(SOURCE);
    }
}
