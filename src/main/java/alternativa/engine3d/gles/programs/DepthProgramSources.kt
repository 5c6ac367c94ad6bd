/*
 * Holds a single GLSL ES 1.00 shader pair for depth-only rendering. The vertex stage transforms
 * each position by mvp and negates Y. The fragment stage is empty, so no colour is written, and
 * get() always returns that pair.
 */
package alternativa.engine3d.gles.programs

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class DepthProgramSources(override val vertex: String, override val fragment: String) : ShaderProgramSources {
    SOURCE0(
        " uniform mat4 mvp;\n" +
                "\t\t\t\tattribute vec3 vertex;\n" +
                "\t\t\t\tvoid main() {\n" +
                "\t\t\t\t\tgl_Position = mvp * vec4(vertex, 1.0);\n" +
                "\t\t\t\t\tgl_Position.y *= -1.0;\n" +
                "\t\t\t\t}\n" +
                "\t\t\t", "void main() {}"
    );

    companion object {
        fun get(): ShaderProgramSources = SOURCE0
    }
}
