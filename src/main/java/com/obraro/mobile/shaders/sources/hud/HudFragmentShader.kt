/*
 * Builds a fragment shader through the ShaderBuilder DSL in its init block. It samples texture at
 * vUV, the varying that HudVertexShader writes, turns premultiplied color back into straight color
 * and scales the opacity by the alpha uniform.
 */
package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class HudFragmentShader : ShaderBuilder() {

	val alpha: GLFloat by uniform(::GLFloat)
	val texture: Sampler2D by uniform(::Sampler2D)
	val vUV: Vec2 by varying(::Vec2)

	init {
		var color by vec4()
		color = texture2D(texture, vUV)
		// un-premultiply, then apply the overall alpha
		If(color.w gt 0f) {
			// Dividing rgb by w restores straight color, and the guard skips fully transparent
			// texels, where w is 0.
			color.xyz = color.xyz / color.w
		}
		// A texel alpha of 0.5 with a uniform alpha of 0.4 gives 0.2.
		color.w = color.w * alpha
		gl_FragColor = color
	}
}
