/*
 * Supplies an EdgeShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class EdgeProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.EdgeShader();
    }
}
