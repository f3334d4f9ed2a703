package gl.program;

/**
 * createShader is called from the BaseProgram constructor and supplies SolidColorShader.
 */
public class SolidColorProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.shader = new app.render.shader.SolidColorShader();
    }
}
