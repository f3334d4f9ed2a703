/*
 * Supplies a SolidColorShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class SolidColorProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.SolidColorShader();
    }
}
