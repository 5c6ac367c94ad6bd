/*
 * Holds the single GLSL program for textured HUD quads. The vertex stage places each corner at
 * position + uv * size - (0, size.y), so position marks the top-left corner. For example, position
 * (0,0) with size (0.5,0.5) spans x 0..0.5 and y -0.5..0. The fragment stage divides rgb by alpha
 * when alpha is above zero, then scales alpha by the uniform.
 */
package alternativa.engine3d.materials.hud

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class TexturedHudProgramSources(
    override val vertex: String,
    override val fragment: String,
) : ShaderProgramSources {

    SOURCE0(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec2 yOrientation;\nuniform vec2 size;\nuniform vec4 position;\nattribute vec2 uv;\nvarying vec2 vUV;\nvoid main(void) {\ngl_Position = position;\nvec2 shift  = vec2(0.0, size.y);\ngl_Position.xy = (gl_Position.xy + ((uv * size) - shift));\nvUV = uv;\nvUV.y = ((vUV.y * yOrientation.x) + yOrientation.y);\n}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\nif ((color.w > 0.0)) {\ncolor.xyz = (color.xyz / color.w);\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    );

    companion object {

        /**
         * Only one variant exists, so every caller gets SOURCE0.
         */
        fun get(): ShaderProgramSources = SOURCE0
    }
}
