/*
 * Supplies a MirrorShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class MirrorProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.MirrorShader();
    }
}
