/*
 * Supplies the GLSL body of a sliding, reflected transition to its ReflectionUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.ReflectionUniforms;

/**
 * Slides to the next image while zoomed out (depth), squeezed towards the sides (perspective),
 * mirrored below the floor (reflection).
 */
public class WarpShader extends ReflectionUniforms {
    /**
     * scene lays the two images side by side over x 0..2, and main shifts x by progress, so the
     * view slides from the first to the second. Zoom and squeeze peak at progress 0.5, and alpha 0
     * outside both images selects the reflection, which fades out within a third of the height.
     */
    public static final String SOURCE = "uniform float reflection;uniform float perspective;uniform float depth;\n"
            + "vec4 scene(vec2 p,float k){if(p.x<0.0||p.x>2.0)return vec4(0.0);\n"
            + "vec2 q=vec2(p.x<1.0?p.x:p.x-1.0,(p.y-0.5)*k+0.5);if(q.y<0.0||q.y>1.0)return vec4(0.0);\n"
            + "return vec4((p.x<1.0?from(q):to(q)).rgb,1.0);}\n"
            + "void main(){float s=sin(progress*3.14159);vec2 p=(v_TexCoord-0.5)*(1.0+depth*0.2*s)+0.5;\n"
            + "float k=1.0+perspective*abs(p.x-0.5)*2.0*s;p.x+=progress;\n"
            + "vec4 c=scene(p,k);vec4 r=scene(vec2(p.x,-p.y),k);\n"
            + "gl_FragColor=c.a>0.0?c:vec4(r.rgb*reflection*clamp(1.0+p.y*3.0,0.0,1.0),1.0);}";

    public WarpShader() {
        super(SOURCE);
    }
}
