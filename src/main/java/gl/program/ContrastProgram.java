/*
 * Supplies a ContrastShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class ContrastProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.ContrastShader();
    }
}
