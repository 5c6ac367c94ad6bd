/*
 * Holds the single GLSL program used for text, which get returns.
 */
package alternativa.engine3d.objects.text

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class TextProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * The vertex shader puts the quad's top-left corner at position and extends it right by size.x
     * and down by size.y. It flips V, then scales by uvSize and adds uvOffset. The fragment shader
     * tints the texture's RGB by color and scales its alpha by alpha.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec2 uvOffset;\nuniform vec2 size;\nuniform vec4 position;\nuniform vec2 uvSize;\nattribute vec2 uv;\nvarying vec2 vUV;\nvoid main(void) {\ngl_Position = position;\ngl_Position.xy = (gl_Position.xy + (uv * size));\ngl_Position.y = (gl_Position.y - size.y);\nvUV = uv;\nvUV.y = (-(uv.y) + 1.0);\nvUV = ((vUV * uvSize) + uvOffset);\n}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alpha;\nuniform vec3 color;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 outColor ;\noutColor = texture2D(texture, vUV);\noutColor.xyz = (outColor.xyz * color);\noutColor.w = (outColor.w * alpha);\ngl_FragColor = outColor;\n}");

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
