/*
 * Supplies a SharpenShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class SharpenProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.SharpenShader();
    }
}
