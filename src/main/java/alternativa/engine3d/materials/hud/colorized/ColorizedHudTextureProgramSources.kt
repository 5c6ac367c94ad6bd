/*
 * A shader pair that draws a quad in one flat color, taking only the alpha channel of the texture
 * and multiplying it by the alpha uniform. The vertex shader treats position as the quad's
 * top-left corner in clip space. It adds uv*size and subtracts size.y, so the quad extends
 * downward from that corner. It also flips V, so uv.y = 1 at the top samples row v = 0.
 */
package alternativa.engine3d.materials.hud.colorized

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class ColorizedHudTextureProgramSources(
        override val vertex: String,
        override val fragment: String
) : ShaderProgramSources {
    /**
     * Corner trace for the vertex shader: uv (0,0) lands at (position.x, position.y - size.y),
     * which is the bottom-left corner. uv (0,1) lands exactly on position, which is the top-left
     * corner.
     */
    SOURCE0(
    vertex = """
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
        vec2 shift  = vec2(0.0, size.y);
        gl_Position.xy = (gl_Position.xy + ((uv * size) - shift));
        vUV = uv;
        float one  = 1.0;
        vUV.y = (one - vUV.y);
        }
    """.trimIndent(),
    fragment = """
        #ifndef GL_FRAGMENT_PRECISION_HIGH
        precision mediump float;
        precision mediump int;
        #else
        precision highp float;
        precision highp int;
        #endif
        uniform sampler2D texture;
        uniform float alpha;
        uniform vec3 color;
        varying vec2 vUV;
        void main(void) {
        vec4 outColor  = vec4(color, (texture2D(texture, vUV).w * alpha));
        gl_FragColor = outColor;
        }
    """.trimIndent()
    );

    companion object {
        /**
         * There is a single entry, so this returns SOURCE0 on every call.
         */
        fun get(): ShaderProgramSources = SOURCE0
    }
}
