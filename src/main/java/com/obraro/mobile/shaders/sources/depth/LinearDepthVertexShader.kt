/*
 * Supplies a GLSL ES 3.0 vertex shader that projects and flips vertices like the plain depth pass
 * and also outputs vZ, the clip-space z mapped linearly onto 0..1 between near and far.
 */
package com.obraro.mobile.shaders.sources.depth

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class LinearDepthVertexShader : ShaderSourceProvider {
    /**
     * z below near gives 0 and z above far gives 1; with near 1 and far 11, z 6 gives (6 - 1) / 10
     * = 0.5.
     */
    override val source = """ #version 300 es
				uniform mat4 mvp;
				uniform float near;
				uniform float far;
				out highp float vZ;
				in vec3 vertex;
				void main() {
					gl_Position = mvp * vec4(vertex, 1.0);
					gl_Position.y *= -1.0;
					vZ = (clamp(gl_Position.z, near, far) - near) / (far - near);
				}
			"""
}
