/*
 * Holds the single GLSL program for the glow, which get returns. The vertex shader puts the quad's
 * top-left corner at position, adds uv scaled by size, then moves it down by size.y so the quad
 * grows downward from that corner. The fragment shader uses the given color with alpha equal to
 * 0.5 minus the distance from the quad centre in uv space. That gives 0.5 at the centre and 0 at
 * the middle of each edge, falling below zero toward the corners.
 */
package alternativa.tanks.battle.scene3d.hud.glow

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class GlowProgramSources(
        override val vertex: String,
        override val fragment: String
) : ShaderProgramSources {

    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec2 size;\nuniform vec4 position;\nattribute vec2 uv;\nvarying vec2 vUV;\nvoid main(void) {\ngl_Position = position;\ngl_Position.xy = (gl_Position.xy + (uv * size));\ngl_Position.y = (gl_Position.y - size.y);\nvUV = uv;\n}",
            "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 color;\nvarying vec2 vUV;\nvoid main(void) {\ngl_FragColor.xyz = color;\nvec2 center  = vec2(0.5, 0.5);\nfloat distance ;\ndistance = length((vUV - center));\ngl_FragColor.w = (center.x - distance);\n}"
    );

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }

}
