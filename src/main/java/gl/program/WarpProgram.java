package gl.program;

/**
 * createShader is called from the BaseProgram constructor and supplies WarpShader.
 */
public class WarpProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.shader = new app.render.shader.WarpShader();
    }
}
