/*
 * Holds the single GLSL shader pair used for outlines, exposed through the shader-sources
 * interface. The vertex shader transforms positions to clip space; the fragment shader outputs one
 * uniform color with a uniform alpha. Both stages use high precision when the
 * GL_FRAGMENT_PRECISION_HIGH macro is defined, and medium precision otherwise.
 */
package tanks.material.paint.outline

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class OutlineProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * After the mvp transform, the vertex shader negates clip-space y. For example, (x, 0.3, z, w)
     * becomes (x, -0.3, z, w), which flips the output vertically.
     */
    SOURCE0(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform mat4 mvp;\n" +
                "attribute vec3 vertex;\n" +
                "void main(void) {\n" +
                "vec4 pos  = vec4(vertex, 1.0);\n" +
                "pos = (mvp * pos);\n" +
                "vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\n" +
                "gl_Position = r;\n" +
                "}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform vec3 solidColor;\n" +
                "uniform float alpha;\n" +
                "void main(void) {\n" +
                "vec4 color  = vec4(solidColor, alpha);\n" +
                "gl_FragColor = color;\n" +
                "}"
    );

    companion object {
        /**
         * Always returns SOURCE0, because there are no shader variants to choose from.
         */
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
