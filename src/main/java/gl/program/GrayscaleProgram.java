/*
 * Supplies a GrayscaleShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class GrayscaleProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.GrayscaleShader();
    }
}
