/*
 * Supplies an InvertShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class InvertProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.InvertShader();
    }
}
