/*
 * Holds the GLSL for the progress bar: the vertex shader places the unit square below its top-left
 * position, and the fragment shader paints the filled part in color and the rest black, fully
 * opaque.
 */
package alternativa.tanks.battle.scene3d.hud.supply.progress

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class SupplyProgressProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Fill runs left to right: pixels with u below progress keep the color, so progress 0.25
     * colors the left quarter, 0 shows all black and 1 or more all color.
     */
    SOURCE0(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform vec2 size;
            uniform vec4 position;
            attribute vec2 uv;
            varying vec2 vUV;
            void main(void) {
            gl_Position = position;
            gl_Position.xy = (gl_Position.xy + (uv * size));
            gl_Position.y = (gl_Position.y - size.y);
            vUV = uv;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform vec3 color;
            uniform float progress;
            varying vec2 vUV;
            void main(void) {
            gl_FragColor.xyz = color;
            if ((vUV.x >= progress)) {
            vec3 black  = vec3(0.0, 0.0, 0.0);
            gl_FragColor.xyz = black;
            }
            float one  = 1.0;
            gl_FragColor.w = one;
            }
        """.trimIndent()
    );

    companion object {
        /**
         * Always returns SOURCE0, the only variant.
         */
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
