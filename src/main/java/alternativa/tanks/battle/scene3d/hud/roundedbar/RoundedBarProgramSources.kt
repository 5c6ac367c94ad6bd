/*
 * Holds GLSL source for a textured bar pass, and get exposes it as the only variant. The vertex
 * shader multiplies position.x by orientation before adding offsetX, fixes depth at 0.5 and scales
 * the horizontal texture coordinate by uScale. The fragment shader samples the texture only where
 * the vertical coordinate lies within from..to. It divides color by its alpha, then multiplies
 * alpha by the alpha uniform.
 */
package alternativa.tanks.battle.scene3d.hud.roundedbar

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class RoundedBarProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Example fragment: with from 0.2 and to 0.6, a vUV.y of 0.7 stays transparent black. Inside
     * the band, a sample of (0.25, 0.25, 0.25, 0.5) becomes rgb 0.5, and with alpha 0.8 its alpha
     * becomes 0.4. The color.w > 0 guard keeps fully transparent texels from dividing by zero.
     */
    SOURCE0(
        vertex =
            "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                    "precision mediump float;\n" +
                    "precision mediump int;\n" +
                    "#else\n" +
                    "precision highp float;\n" +
                    "precision highp int;\n" +
                    "#endif\n" +
                    "uniform float offsetX;\n" +
                    "uniform float orientation;\n" +
                    "uniform float uScale;\n" +
                    "attribute vec2 uv;\n" +
                    "attribute vec2 position;\n" +
                    "varying vec2 vUV;\n" +
                    "void main(void) {\n" +
                    "vec4 vertex  = vec4(((position.x * orientation) + offsetX), position.y, 0.5, 1.0);\n" +
                    "gl_Position = vertex;\n" +
                    "vUV = uv;\n" +
                    "vUV.x = (vUV.x * uScale);\n" +
                    "}",
        fragment =
            "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                    "precision mediump float;\n" +
                    "precision mediump int;\n" +
                    "#else\n" +
                    "precision highp float;\n" +
                    "precision highp int;\n" +
                    "#endif\n" +
                    "uniform sampler2D texture;\n" +
                    "uniform float to;\n" +
                    "uniform float alpha;\n" +
                    "uniform float from;\n" +
                    "varying vec2 vUV;\n" +
                    "void main(void) {\n" +
                    "vec4 color  = vec4(0.0, 0.0, 0.0, 0.0);\n" +
                    "if (((vUV.y >= from) && (vUV.y <= to))) {\n" +
                    "color = texture2D(texture, vUV);\n" +
                    "}\n" +
                    "if ((color.w > 0.0)) {\n" +
                    "color.xyz = (color.xyz / color.w);\n" +
                    "}\n" +
                    "color.w = (color.w * alpha);\n" +
                    "gl_FragColor = color;\n" +
                    "}"
    );

    companion object {
        fun get(): ShaderProgramSources = SOURCE0
    }
}
