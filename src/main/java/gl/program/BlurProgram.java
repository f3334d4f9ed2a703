package gl.program;

/**
 * createShader is called from the BaseProgram constructor and supplies BlurShader.
 */
public class BlurProgram extends BaseProgram {
    @Override
    public void createShader() {
        this.shader = new app.render.shader.BlurShader();
    }
}
