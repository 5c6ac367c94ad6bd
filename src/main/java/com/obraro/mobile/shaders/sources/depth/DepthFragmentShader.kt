/*
 * Supplies an empty GLSL fragment shader for passes that need only the rasterized depth.
 */
package com.obraro.mobile.shaders.sources.depth

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class DepthFragmentShader : ShaderSourceProvider {
    override val source = """void main() {}"""
}
