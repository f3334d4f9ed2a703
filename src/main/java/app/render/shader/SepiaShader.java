/*
 * Supplies the GLSL body of a page-turn transition with a floor reflection to its
 * PerspectiveUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.PerspectiveUniforms;

/**
 * The image turns away like a page while the next turns in, both zoomed out by unzoom, their far
 * edges shrunk by persp, mirrored below the floor (reflection) after a gap (floating).
 */
public class SepiaShader extends PerspectiveUniforms {
    /**
     * face splits the screen at x = 1-progress: the left shows the current image, the right the
     * next, each stretched to fill its part and shrunk vertically towards the seam by persp. The
     * max(...,0.0001) guards stop division by zero at progress 0 and 1. Points off the image
     * return alpha 0, which makes main draw the reflection instead, faded to black within a third
     * of the height below the floor.
     */
    public static final String SOURCE = "uniform float persp;uniform float unzoom;uniform float reflection;uniform float floating;\n"
            + "vec4 face(vec2 p){if(p.x<0.0||p.x>1.0||p.y<0.0||p.y>1.0)return vec4(0.0);\n"
            + "float w=1.0-progress;bool b=p.x>=w;\n"
            + "vec2 q=b?vec2((p.x-w)/max(progress,0.0001),p.y):vec2(p.x/max(w,0.0001),p.y);\n"
            + "float k=b?(1.0-progress)*(1.0-q.x):progress*q.x;q.y=(q.y-0.5)*(1.0+persp*k)+0.5;\n"
            + "if(q.y<0.0||q.y>1.0)return vec4(0.0);return vec4((b?to(q):from(q)).rgb,1.0);}\n"
            + "void main(){vec2 p=(v_TexCoord-0.5)*(1.0+unzoom*sin(progress*3.14159))+0.5;\n"
            + "vec4 c=face(p);vec4 r=face(vec2(p.x,-p.y-floating*0.01));\n"
            + "gl_FragColor=c.a>0.0?c:vec4(r.rgb*reflection*clamp(1.0+p.y*3.0,0.0,1.0),1.0);}";

    public SepiaShader() {
        super(SOURCE);
    }
}
