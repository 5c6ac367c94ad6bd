/*
 * Holds four GLSL ES shader pairs for the scrolling track texture and picks one from two flags.
 * All four share one vertex shader, which multiplies the vertex by mvp, negates clip-space y and
 * passes uv plus uvOffset to the fragment stage. The fragment shaders differ only in whether they
 * declare a separate opacity sampler and whether they apply a colour transform. Every one of them
 * writes the alpha uniform as the output alpha.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class TrackProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Plain variant that samples colour from diffuseTexture at the shifted UV. The shared preamble
     * selects highp when the fragment stage supports it and mediump otherwise.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D diffuseTexture;\nuniform float alpha;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(diffuseTexture, vUVModified);\ncolor.w = alpha;\ngl_FragColor = color;\n}"),
    /**
     * Works like SOURCE0, then scales RGB by colorMultiplier and shifts it by colorOffset, so it
     * uses those two uniforms in addition.
     */
    SOURCE1("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 colorMultiplier;\nuniform sampler2D diffuseTexture;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(diffuseTexture, vUVModified);\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = alpha;\ngl_FragColor = color;\n}"),
    /**
     * Takes RGB from diffuseTexture and also declares a second sampler, diffuseTexture_opacity,
     * whose red channel it reads.
     */
    SOURCE2("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D diffuseTexture;\nuniform sampler2D diffuseTexture_opacity;\nuniform float alpha;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);\ncolor.w = alpha;\ngl_FragColor = color;\n}"),
    /**
     * Combines the two samplers of SOURCE2 with the colour transform of SOURCE1.
     */
    SOURCE3("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 colorMultiplier;\nuniform sampler2D diffuseTexture;\nuniform sampler2D diffuseTexture_opacity;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = alpha;\ngl_FragColor = color;\n}");

    companion object {

        /**
         * Maps the flags like a two-bit index with the alpha map as the high bit: (false,false)
         * gives SOURCE0, (false,true) SOURCE1, (true,false) SOURCE2 and (true,true) SOURCE3. The
         * four branches cover every combination, so the throwing else is never reached; a when
         * without a subject needs it to yield a value.
         */
        operator fun get(hasAlphaMap: Boolean, useColorTransform: Boolean): ShaderProgramSources {
            return when {
                !hasAlphaMap && !useColorTransform -> SOURCE0
                !hasAlphaMap && useColorTransform -> SOURCE1
                hasAlphaMap && !useColorTransform -> SOURCE2
                hasAlphaMap && useColorTransform -> SOURCE3
                else -> throw IllegalArgumentException()
            }
        }
    }
}
