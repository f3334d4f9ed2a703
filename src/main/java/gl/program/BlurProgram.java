/*
 * Supplies a BlurShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class BlurProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.BlurShader();
    }
}
