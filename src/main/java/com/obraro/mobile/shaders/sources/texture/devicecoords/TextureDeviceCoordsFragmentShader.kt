/*
 * Supplies fragment shader text that writes the texel sampled from texture at the interpolated vUV
 * straight to gl_FragColor.
 */
package com.obraro.mobile.shaders.sources.texture.devicecoords

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class TextureDeviceCoordsFragmentShader : ShaderSourceProvider {

    override val source = """  precision mediump float;
					uniform sampler2D texture;
					varying vec2 vUV;
					void main() {
						gl_FragColor = texture2D(texture, vUV);
					}
					"""

}
