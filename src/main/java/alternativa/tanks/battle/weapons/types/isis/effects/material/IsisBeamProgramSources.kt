/*
 * Holds two GLSL shader pairs for the beam that share the same vertex shader and differ only in
 * where the fragment shader reads opacity. The vertex shader passes the vertex's y as vPosition.
 * It divides xy by planeSize and subtracts uvOffset to get texture coordinates, and it negates
 * clip-space y. The fragment shader discards pixels whose vPosition exceeds segLength, bends u by
 * a sine of v, and multiplies the texel's opacity by alpha. get picks the pair from hasAlphaMap.
 */
package alternativa.tanks.battle.weapons.types.isis.effects.material

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class IsisBeamProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * This pair reads both color and opacity from diffuseTexture alone. For example, a vertex xy
     * of (60, 300) with planeSize (120, 200) and uvOffset (0, 0.5) gives uv (0.5, 1.0). Since
     * fract(1.0) is 0, the sine is 0 and u stays 0.5. At v 1.25, fract is 0.25, the sine is about
     * 1, and u drops by 0.11 to 0.39, so the wave repeats once per unit of v.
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
            "uniform vec2 uvOffset;\n" +
            "uniform vec2 planeSize;\n" +
            "attribute vec3 vertex;\n" +
            "varying vec2 vUVModified;\n" +
            "varying float vPosition;\n" +
            "void main(void) {\n" +
            "vec4 pos  = vec4(vertex, 1.0);\n" +
            "vPosition = vertex.y;\n" +
            "pos = (mvp * pos);\n" +
            "vUVModified = ((vertex.xy / planeSize) - uvOffset);\n" +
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
            "uniform float segLength;\n" +
            "uniform sampler2D diffuseTexture;\n" +
            "uniform float alpha;\n" +
            "varying vec2 vUVModified;\n" +
            "varying float vPosition;\n" +
            "void main(void) {\n" +
            "if ((vPosition > segLength)) {\n" +
            "discard;\n" +
            "}\n" +
            "vec2 uvs ;\n" +
            "uvs = vUVModified;\n" +
            "uvs.x = (uvs.x - (sin((fract(vUVModified.y) * 6.2831855)) * 0.11));\n" +
            "vec4 color ;\n" +
            "color = texture2D(diffuseTexture, uvs);\n" +
            "color.w = (color.w * alpha);\n" +
            "gl_FragColor = color;\n" +
            "}"
    ),
    /**
     * This pair takes rgb from diffuseTexture and opacity from the red channel of
     * diffuseTexture_opacity, so the main texture's alpha channel goes unused. Everything else
     * matches SOURCE0.
     */
    SOURCE1(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision mediump float;\n" +
            "precision mediump int;\n" +
            "#else\n" +
            "precision highp float;\n" +
            "precision highp int;\n" +
            "#endif\n" +
            "uniform mat4 mvp;\n" +
            "uniform vec2 uvOffset;\n" +
            "uniform vec2 planeSize;\n" +
            "attribute vec3 vertex;\n" +
            "varying vec2 vUVModified;\n" +
            "varying float vPosition;\n" +
            "void main(void) {\n" +
            "vec4 pos  = vec4(vertex, 1.0);\n" +
            "vPosition = vertex.y;\n" +
            "pos = (mvp * pos);\n" +
            "vUVModified = ((vertex.xy / planeSize) - uvOffset);\n" +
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
            "uniform float segLength;\n" +
            "uniform sampler2D diffuseTexture;\n" +
            "uniform sampler2D diffuseTexture_opacity;\n" +
            "uniform float alpha;\n" +
            "varying vec2 vUVModified;\n" +
            "varying float vPosition;\n" +
            "void main(void) {\n" +
            "if ((vPosition > segLength)) {\n" +
            "discard;\n" +
            "}\n" +
            "vec2 uvs ;\n" +
            "uvs = vUVModified;\n" +
            "uvs.x = (uvs.x - (sin((fract(vUVModified.y) * 6.2831855)) * 0.11));\n" +
            "vec4 color ;\n" +
            "color = vec4(texture2D(diffuseTexture, uvs).xyz, texture2D(diffuseTexture_opacity, uvs).x);\n" +
            "color.w = (color.w * alpha);\n" +
            "gl_FragColor = color;\n" +
            "}"
    )
    ;

    companion object {
        /**
         * Maps a texture's hasAlphaMap flag to a program, where false gives SOURCE0 and true gives
         * SOURCE1.
         */
        operator fun get(hasAlphaMap: Boolean): ShaderProgramSources {
            if (!hasAlphaMap) {
                return SOURCE0
            }
            return when (hasAlphaMap) {
                true -> SOURCE1
                else -> throw IllegalArgumentException()
            }
        }
    }
}
