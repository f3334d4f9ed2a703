/*
 * Supplies a VignetteShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

public class VignetteProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new app.render.shader.VignetteShader();
    }
}
