/*
 * Supplies a PixelateShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

import app.render.shader.PixelateShader;

public class PixelateProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new PixelateShader();
    }
}
