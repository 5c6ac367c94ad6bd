/*
 * Supplies four GLSL program pairs for drawing tracks, plus a lookup that returns one of them for
 * a pair of flags. Every vertex shader is the same: it multiplies the vertex by mvp, negates
 * clip-space y and passes uv plus uvOffset on to the fragment stage. The fragment shaders differ
 * only in where rgb comes from and whether rgb is color-transformed. Every variant ends by writing
 * the alpha uniform into w.
 */
package alternativa.tanks.battle.objects.tank.tankchassis.material

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Shader sources for tracks, chosen by alpha map and color transform.
 */
enum class TrackProgramSources(
        override val vertex: String,
        override val fragment: String) : ShaderProgramSources {

    /**
     * Plain variant: rgb comes straight from diffuseTexture, sampled at the offset coordinates.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D diffuseTexture;\nuniform float alpha;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(diffuseTexture, vUVModified);\ncolor.w = alpha;\ngl_FragColor = color;\n}"),
    /**
     * Color transform variant: the sampled rgb is multiplied by colorMultiplier and then
     * colorOffset is added. For example, an rgb of 0.5 with a multiplier of 2 and an offset of 0.1
     * gives 1.1 before output.
     */
    SOURCE1("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 colorMultiplier;\nuniform sampler2D diffuseTexture;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(diffuseTexture, vUVModified);\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = alpha;\ngl_FragColor = color;\n}"),
    /**
     * Alpha map variant: rgb comes from diffuseTexture and the initial w comes from the red
     * channel of diffuseTexture_opacity, both sampled at the same coordinates.
     */
    SOURCE2("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D diffuseTexture;\nuniform sampler2D diffuseTexture_opacity;\nuniform float alpha;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);\ncolor.w = alpha;\ngl_FragColor = color;\n}"),
    /**
     * Combines the previous two: rgb comes from diffuseTexture and the initial w from the opacity
     * texture's red channel, and then the multiply-and-offset transform is applied to rgb.
     */
    SOURCE3("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUVModified = (uv + uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 colorMultiplier;\nuniform sampler2D diffuseTexture;\nuniform sampler2D diffuseTexture_opacity;\nuniform float alpha;\nuniform vec3 colorOffset;\nvarying vec2 vUVModified;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);\ncolor.xyz = ((color.xyz * colorMultiplier) + colorOffset);\ncolor.w = alpha;\ngl_FragColor = color;\n}");

    companion object {

        /**
         * Maps the two flags to a constant by truth table; for example, hasAlphaMap true with
         * useColorTransform false returns SOURCE2. TrackMaterial passes its texture's alpha map
         * flag here, so the shadow map and alpha test flags it receives have no effect on the
         * choice.
         */
        operator fun get(hasAlphaMap: Boolean, useColorTransform: Boolean): ShaderProgramSources {
            if (!hasAlphaMap && !useColorTransform) {
                return SOURCE0
            } else if (!hasAlphaMap && useColorTransform) {
                return SOURCE1
            } else if (hasAlphaMap && !useColorTransform) {
                return SOURCE2
            } else if (hasAlphaMap && useColorTransform) {
                return SOURCE3
            }

            throw IllegalArgumentException()
        }
    }
}
