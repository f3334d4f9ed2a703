package gl.program;

/**
 * createShader is called from the BaseProgram constructor and supplies EdgeShader.
 */
public class EdgeProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.shader = new app.render.shader.EdgeShader();
    }
}
