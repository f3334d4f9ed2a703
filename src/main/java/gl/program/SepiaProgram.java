/*
 * Supplies a SepiaShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class SepiaProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.SepiaShader();
    }
}
