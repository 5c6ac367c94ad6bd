/*
 * Supplies a GLSL vertex shader that projects each vertex by mvp and negates clip-space y, so the
 * output is flipped vertically.
 */
package com.obraro.mobile.shaders.sources.depth

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class DepthVertexShader : ShaderSourceProvider {
    override val source = """ uniform mat4 mvp;
				attribute vec3 vertex;
				void main() {
					gl_Position = mvp * vec4(vertex, 1.0);
					gl_Position.y *= -1.0;
				}
			"""
}
