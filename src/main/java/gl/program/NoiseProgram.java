/*
 * Supplies a NoiseShader as the uniforms shader that BaseProgram links.
 */
package gl.program;

import app.render.shader.NoiseShader;

public class NoiseProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.uniforms = new NoiseShader();
    }
}
