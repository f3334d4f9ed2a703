/*
 * Supplies a WarpShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class WarpProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.WarpShader();
    }
}
