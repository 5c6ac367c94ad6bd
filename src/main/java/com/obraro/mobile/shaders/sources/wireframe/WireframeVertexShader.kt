/*
 * Supplies GLES20 vertex shader source that transforms each position by the mvp uniform, then
 * negates clip-space y so the drawn wireframe is mirrored vertically.
 */
package com.obraro.mobile.shaders.sources.wireframe

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class WireframeVertexShader : ShaderSourceProvider {
    /**
     * Returns GLES20 code
     */
    override val source: String
        get() = """
            uniform mat4 mvp;
            		attribute vec3 position;
            		void main() {
            			vec4 pos = mvp * vec4(position, 1.0);
            			pos.y = -pos.y;
            			gl_Position = pos;
            		}
        """.trimIndent()
}
