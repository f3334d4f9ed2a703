/*
 * Base for the filter programs that draw a full-screen quad: a subclass's createShader puts its
 * shader in uniforms, which is linked with the shared vertex attributes shader, then the locations
 * are looked up and the quad buffers built.
 */
package gl.program;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.render.shader.FilterShader;
import app.render.shader.VertexAttributes;

public abstract class BaseProgram extends ShaderProgram {
    public VertexAttributes attributes = new VertexAttributes();
    public FilterShader uniforms;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexBuffer;

    public abstract void createShader();

    public BaseProgram() {
        // Must come before linking, since uniforms is null until the subclass sets it; this runs
        // before subclass field initializers, so createShader cannot rely on them.
        createShader();
        linkProgram(this.attributes.shaderId, this.uniforms.shaderId);
        VertexAttributes vertexAttributes = this.attributes;
        int program = this.handle;
        if (vertexAttributes != null) {
            vertexAttributes.positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
            vertexAttributes.texCoordLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
            this.uniforms.initLocations(this.handle);
            // Pairs with the vertices below in order, two floats per vertex, so clip-space (-1,1)
            // samples texture (0,1).
            this.texCoordBuffer = toFloatBuffer(new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f});
            this.vertexBuffer = toFloatBuffer(new float[]{- 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f});
            return;
        }
        throw (null);
    }
}
