/*
 * Holds a single GLSL ES 1.00 shader pair that draws geometry in one flat colour. The vertex stage
 * transforms position by mvp and negates Y, as the depth programs do. The fragment stage outputs
 * the color uniform, and get() returns the pair.
 */
package alternativa.engine3d.gles.programs

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class WireframeProgramSources(override val vertex: String, override val fragment: String) : ShaderProgramSources {
    /**
     * Alpha is fixed at 1.0, so wireframe output is always opaque whatever the colour uniform
     * holds.
     */
    SOURCE0(
        "uniform mat4 mvp;\n" +
                "\t\tattribute vec3 position;\n" +
                "\t\tvoid main() {\n" +
                "\t\t\tvec4 pos = mvp * vec4(position, 1.0);\n" +
                "\t\t\tpos.y = -pos.y;\n" +
                "\t\t\tgl_Position = pos;\n" +
                "\t\t}", "precision mediump float;\n" +
                "\t\tuniform vec3 color;\n" +
                "\t\tvoid main() {\n" +
                "\t\t\tgl_FragColor = vec4(color, 1.0);\n" +
                "\t\t}\n" +
                "\t\t"
    );

    companion object {
        fun get(): ShaderProgramSources = SOURCE0
    }
}
