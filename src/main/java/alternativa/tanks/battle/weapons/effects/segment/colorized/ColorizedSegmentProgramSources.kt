/*
 * Holds the GLSL for the colorized segment shader in two variants that differ only in where
 * fragment alpha comes from. The vertex stage scales xy, builds UVs and flips clip-space y. The
 * fragment stage discards fragments past segLength, adds colorTranslate and scales alpha.
 */
package alternativa.tanks.battle.weapons.effects.segment.colorized

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * vPosition is the vertex y before scaleXY, so segLength clips in unscaled units; UV = vertex.xy /
 * planeSize - uvOffset, e.g. (2, 4) / (4, 8) - (0, 0.25) = (0.5, 0.25).
 */
enum class ColorizedSegmentProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Alpha is taken from diffuseTexture itself; texel (0.2, 0.2, 0.2, 1.0) plus colorTranslate
     * (0.5, 0, 0, 0) gives (0.7, 0.2, 0.2, 1.0), and an alpha uniform of 0.5 then halves w.
     */
    SOURCE0(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nuniform vec2 scaleXY;\nuniform vec2 planeSize;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos.xy = (pos.xy * scaleXY);\nvPosition = vertex.y;\npos = (mvp * pos);\nvUVModified = ((vertex.xy / planeSize) - uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform float segLength;\nuniform sampler2D diffuseTexture;\nuniform vec4 colorTranslate;\nuniform float alpha;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nif ((vPosition > segLength)) {\ndiscard;\n}\nvec4 color ;\ncolor = texture2D(diffuseTexture, vUVModified);\ncolor = (color + colorTranslate);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * RGB comes from diffuseTexture, while alpha is the red channel of diffuseTexture_opacity, for
     * textures that keep opacity in a separate map.
     */
    SOURCE1(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nuniform vec2 scaleXY;\nuniform vec2 planeSize;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos.xy = (pos.xy * scaleXY);\nvPosition = vertex.y;\npos = (mvp * pos);\nvUVModified = ((vertex.xy / planeSize) - uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform float segLength;\nuniform sampler2D diffuseTexture;\nuniform vec4 colorTranslate;\nuniform sampler2D diffuseTexture_opacity;\nuniform float alpha;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nif ((vPosition > segLength)) {\ndiscard;\n}\nvec4 color ;\ncolor = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);\ncolor = (color + colorTranslate);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    );

    companion object {
        /**
         * Returns SOURCE1 when the texture has an alpha map and SOURCE0 otherwise, so each call
         * hands back one shared enum constant.
         */
        fun get(hasAlphaMap: Boolean): ShaderProgramSources {
            return when {
                !hasAlphaMap -> SOURCE0
                hasAlphaMap -> SOURCE1
                else -> throw IllegalArgumentException()
            }
        }
    }
}
