/*
 * Supplies the GLSL body of a bouncing drop-in with a floor shadow to its ShadowUniforms base.
 */
package app.render.shader;

import app.media.render.uniform.ShadowUniforms;

/**
 * The next image drops in from the top and bounces (bounces) to rest, casting a shadow of
 * shadow_colour up to shadow_height above the floor.
 */
public class SolidColorShader extends ShadowUniforms {
    /**
     * Height h is |cos(progress*pi*(bounces+0.5))| damped by 1-progress, so it starts at 1 and
     * ends at 0. Below the dropped image the current one shows, under a shadow that strengthens as
     * h falls and fades out over shadow_height.
     */
    public static final String SOURCE = "uniform vec4 shadow_colour;uniform float shadow_height;uniform float bounces;\n"
            + "void main(){vec2 p=v_TexCoord;float h=abs(cos(progress*3.14159*(bounces+0.5)))*(1.0-progress);\n"
            + "vec2 q=vec2(p.x,p.y-h);if(q.y>=0.0){gl_FragColor=to(q);return;}\n"
            + "float s=shadow_colour.a*(1.0-h)*(1.0-smoothstep(0.0,shadow_height,p.y));\n"
            + "gl_FragColor=vec4(mix(from(p).rgb,shadow_colour.rgb,clamp(s,0.0,1.0)),1.0);}";

    public SolidColorShader() {
        super(SOURCE);
    }
}
