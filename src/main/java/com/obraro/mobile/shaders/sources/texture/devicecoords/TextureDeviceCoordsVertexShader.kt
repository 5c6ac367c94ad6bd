/*
 * Supplies vertex shader text that uses pos directly as clip-space x and y (z 0, w 1) and passes
 * uv through unchanged as vUV.
 */
package com.obraro.mobile.shaders.sources.texture.devicecoords

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class TextureDeviceCoordsVertexShader : ShaderSourceProvider {

    override val source = """attribute vec2 pos;
				  attribute vec2 uv;
				  varying vec2 vUV;
				  void main() {
				  	  vUV = uv;
				  	  gl_Position = vec4(pos, 0.0, 1.0);
				  }"""

}
