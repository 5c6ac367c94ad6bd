/*
 * Supplies a GLSL ES 3.0 fragment shader that writes the interpolated vZ straight into
 * gl_FragDepth in place of the rasterized depth.
 */
package com.obraro.mobile.shaders.sources.depth

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class LinearDepthFragmentShader : ShaderSourceProvider {
    override val source = """ #version 300 es
				in highp float vZ;
				void main() {
					gl_FragDepth = vZ;
				}
			"""
}
