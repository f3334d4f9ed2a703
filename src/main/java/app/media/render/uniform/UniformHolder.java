/*
 * Subclasses name their uniforms in the constructor; initLocations runs FilterShader's own lookup
 * and then fills each entry's location from the linked program.
 */
package app.media.render.uniform;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

import app.render.shader.FilterShader;

/**
 * A transition's fragment shader together with the locations of its own uniforms, by name, found
 * once the program is linked.
 */
public class UniformHolder extends FilterShader {
    public static class Uniform {
        /**
         * -1 until lookup, and still -1 afterwards for a name the program does not use; GL ignores
         * writes to -1.
         */
        public int location = -1;
    }

    public final HashMap<String, Uniform> byName = new HashMap<>();

    public UniformHolder(String source, String... names) {
        super(source);
        for (String name : names)
            byName.put(name, new Uniform());
    }

    @Override
    public void initLocations(int program) {
        super.initLocations(program);
        for (Map.Entry<String, Uniform> entry : byName.entrySet())
            entry.getValue().location = GLES20.glGetUniformLocation(program, entry.getKey());
    }
}
