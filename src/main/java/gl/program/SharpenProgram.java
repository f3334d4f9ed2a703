package gl.program;

/**
 * createShader is called from the BaseProgram constructor and supplies SharpenShader.
 */
public class SharpenProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.shader = new app.render.shader.SharpenShader();
    }
}
