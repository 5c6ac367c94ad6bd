/*
 * Holds the GLSL for the supply background: the vertex shader hangs the quad downward from its
 * top-left position, and the fragment shader fades alpha and lightens the cooled-down part.
 */
package alternativa.tanks.battle.scene3d.hud.supply

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class SupplyProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Local v runs from 0 at the bottom to 1 at the top, and alpha is (1-v)(1-u^4); e.g. u=0.5,
     * v=0.5 gives about 0.47. Pixels with v below cooldown turn gray 0.6 instead of 0.2, so the
     * lighter band fills upward.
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
            attribute vec2 vertex;
            varying vec2 vUV;
            void main(void) {
            gl_Position = position;
            gl_Position.xy = (gl_Position.xy + (vertex * size));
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
            uniform float cooldown;
            varying vec2 vUV;
            void main(void) {
            float one  = 1.0;
            float alpha ;
            alpha = ((one - vUV.y) * (one - (((vUV.x * vUV.x) * vUV.x) * vUV.x)));
            vec4 color  = vec4(0.2, 0.2, 0.2, alpha);
            if ((vUV.y < cooldown)) {
            vec3 white  = vec3(0.6, 0.6, 0.6);
            color.xyz = white;
            }
            gl_FragColor = color;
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
