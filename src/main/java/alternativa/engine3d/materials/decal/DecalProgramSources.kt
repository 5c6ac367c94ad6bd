/*
 * Holds the two GLSL programs for decals, which differ only in where fragment alpha comes from.
 * The vertex stage flips Y and passes vZ, the clip-space z clamped to near..far and scaled to
 * 0..1. The fragment stage keeps full opacity while vZ is within 0.002 of the depthTexture red
 * channel and falls to zero by 0.003. For example, a delta of 0.0025 gives 1 - 0.0005 * 1000 =
 * 0.5. It also fades by window depth: gl_FragCoord.z at or below 0.98 keeps 1, 0.985 gives 0.5,
 * and 0.99 or more gives 0. The result is multiplied by the alpha uniform.
 */
package alternativa.engine3d.materials.decal

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class DecalProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {

    /**
     * Alpha comes from the decal texture's own alpha channel.
     */
    SOURCE0(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform float near;\nuniform float far;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying float vZ;\nvoid main(void) {\nvec4 inp  = vec4(vertex, 1.0);\nvec4 pos ;\npos = (mvp * inp);\nvUV = uv;\npos.y = -(pos.y);\ngl_Position = pos;\nvZ = ((clamp(pos.z, near, far) - near) / (far - near));\n}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform sampler2D depthTexture;\nuniform vec2 screenSize;\nuniform float alpha;\nvarying vec2 vUV;\nvarying float vZ;\nvoid main(void) {\nfloat mmin  = 0.98;\nfloat mmax  = 0.99;\nfloat depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));\nvec4 color ;\ncolor = texture2D(texture, vUV);\nfloat z  = texture2D(depthTexture, (gl_FragCoord.xy / screenSize)).x;\nfloat delta  = abs((z - vZ));\ncolor.w = (((color.w * max((1.0 - (max((delta - 0.002), 0.0) * 1000.0)), 0.0)) * depth) * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * Color comes from texture, and alpha comes from the red channel of texture_opacity.
     */
    SOURCE1(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform float near;\nuniform float far;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying float vZ;\nvoid main(void) {\nvec4 inp  = vec4(vertex, 1.0);\nvec4 pos ;\npos = (mvp * inp);\nvUV = uv;\npos.y = -(pos.y);\ngl_Position = pos;\nvZ = ((clamp(pos.z, near, far) - near) / (far - near));\n}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform sampler2D depthTexture;\nuniform vec2 screenSize;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvarying float vZ;\nvoid main(void) {\nfloat mmin  = 0.98;\nfloat mmax  = 0.99;\nfloat depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\nfloat z  = texture2D(depthTexture, (gl_FragCoord.xy / screenSize)).x;\nfloat delta  = abs((z - vZ));\ncolor.w = (((color.w * max((1.0 - (max((delta - 0.002), 0.0) * 1000.0)), 0.0)) * depth) * alpha);\ngl_FragColor = color;\n}"
    );

    companion object {

        /**
         * Returns SOURCE0 when hasAlphaMap is false and SOURCE1 when it is true.
         */
        fun get(hasAlphaMap: Boolean): ShaderProgramSources = if (!hasAlphaMap) SOURCE0 else {
            if (hasAlphaMap) SOURCE1
            else throw IllegalArgumentException()
        }
    }
}
