/*
 * Holds a single GLSL ES 3.00 shader pair that writes depth linearly between the near and far
 * uniforms instead of the usual perspective depth. The vertex stage transforms each position by
 * mvp, negates Y and maps clip-space z into 0..1. The fragment stage writes that value to
 * gl_FragDepth, which GLSL ES 3.00 provides; get() returns the pair.
 */
package alternativa.engine3d.gles.programs

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class LinearDepthProgramSources(override val vertex: String, override val fragment: String) :
    ShaderProgramSources {
    /**
     * Worked example: near = 1 and far = 11 with clip z = 6 gives vZ = (6 - 1) / 10 = 0.5, while z
     * = 20 clamps to 11 and gives 1.0. If near equals far, the division is by zero.
     */
    SOURCE0(
        " #version 300 es\n" +
                "\t\t\t\tuniform mat4 mvp;\n" +
                "\t\t\t\tuniform float near;\n" +
                "\t\t\t\tuniform float far;\n" +
                "\t\t\t\tout highp float vZ;\n" +
                "\t\t\t\tin vec3 vertex;\n" +
                "\t\t\t\tvoid main() {\n" +
                "\t\t\t\t\tgl_Position = mvp * vec4(vertex, 1.0);\n" +
                "\t\t\t\t\tgl_Position.y *= -1.0;\n" +
                "\t\t\t\t\tvZ = (clamp(gl_Position.z, near, far) - near) / (far - near);\n" +
                "\t\t\t\t}\n" +
                "\t\t\t", " #version 300 es\n" +
                "\t\t\t\tin highp float vZ;\n" +
                "\t\t\t\tvoid main() {\n" +
                "\t\t\t\t\tgl_FragDepth = vZ;\n" +
                "\t\t\t\t}\n" +
                "\t\t\t"
    );

    companion object {
        fun get(): ShaderProgramSources = SOURCE0
    }
}
