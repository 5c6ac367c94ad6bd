/*
 * Holds eight GLSL vertex and fragment pairs for AnimatedMaterial and picks one of them from three
 * feature flags. All eight pairs share the same vertex shader, which multiplies the vertex by mvp,
 * negates clip-space y and sets the texture coordinate to uv times uvModifier.zw plus
 * uvModifier.xy. The fragment shaders differ in two ways: alpha comes either from the main texture
 * or from texture_opacity, and texels under alphaTestThreshold are either discarded or kept. Each
 * variant then multiplies alpha by the alpha uniform. AnimatedMaterial asks get for its sources,
 * and the chosen variant reads the uniforms it declares.
 */
package tanks.material.paint.animated

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * The constants are ordered as a three-bit pattern: the alpha map counts 4, the color transform 2
 * and the alpha test 1, so SOURCE5 means alpha map plus alpha test.
 */
enum class AnimatedProgramSources(
    override val vertex: String, override val fragment: String
) : ShaderProgramSources {
    /**
     * With no flags set, colour and alpha both come from texture, and alpha is then multiplied by
     * the alpha uniform, so an alpha of 0.5 turns a texel alpha of 0.8 into 0.4.
     */
    SOURCE0(
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * With the alpha test only, a texel whose alpha is below alphaTestThreshold is discarded
     * before the alpha uniform is applied, so with a threshold of 0.5 a texel at 0.4 is dropped
     * even when alpha is 1.
     */
    SOURCE1(
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * With the color transform only, both sources match SOURCE0 exactly, so this flag leaves the
     * shader text unchanged.
     */
    SOURCE2(
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * With the color transform plus the alpha test, the text is the same as SOURCE1.
     */
    SOURCE3(
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * With the alpha map only, rgb comes from texture and alpha from the red channel of
     * texture_opacity, so this variant reads two samplers.
     */
    SOURCE4(
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * With the alpha map plus the alpha test, the test runs on the opacity map's red value before
     * it is scaled by alpha.
     */
    SOURCE5(
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * With the alpha map plus the color transform, the text is identical to SOURCE4.
     */
    SOURCE6(
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * With all three flags set, the text is identical to SOURCE5, discarding texels whose
     * opacity-map red value falls below the threshold.
     */
    SOURCE7(
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}");

    /**
     * The get operator lets callers write AnimatedProgramSources[a, b, c], as AnimatedMaterial
     * does.
     */
    companion object {
        // Selects the shader variant matching the given feature flags
        operator fun get(hasAlphaMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
            // The branches run in constant order and each one tests one full combination of the
            // flags, so (true, false, true) fails the first five checks and returns SOURCE5.
            if (!(hasAlphaMap or useColorTransform or useAlphaTest)) {
                return SOURCE0
            } else if (!(hasAlphaMap or useColorTransform) and useAlphaTest) {
                // At this point hasAlphaMap and useColorTransform are both false, so only
                // useAlphaTest is set.
                return SOURCE1
            } else if (!hasAlphaMap and useColorTransform and !useAlphaTest) {
                return SOURCE2
            } else if (!hasAlphaMap and useColorTransform and useAlphaTest) {
                return SOURCE3
            } else if (hasAlphaMap and !useColorTransform and !useAlphaTest) {
                // The variants from here on take alpha from texture_opacity rather than from
                // texture.
                return SOURCE4
            } else if (hasAlphaMap and !useColorTransform and useAlphaTest) {
                return SOURCE5
            } else if (hasAlphaMap and useColorTransform and !useAlphaTest) {
                return SOURCE6
            } else if (hasAlphaMap and useColorTransform and useAlphaTest) {
                // Together these eight branches match every combination of the three flags.
                return SOURCE7
            } else {
                throw IllegalArgumentException()
            }
        }
    }
}
