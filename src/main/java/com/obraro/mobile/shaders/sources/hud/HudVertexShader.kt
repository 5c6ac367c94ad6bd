/*
 * Builds the HUD vertex shader through the ShaderBuilder DSL. Each vertex starts at the position
 * uniform and is offset by its uv scaled by size, and uv goes on to the fragment stage as vUV with
 * an optional y flip.
 */
package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class HudVertexShader : ShaderBuilder() {

	val position: Vec4 by uniform(::Vec4)
	val size: Vec2 by uniform(::Vec2)
	val yOrientation: Vec2 by uniform(::Vec2)
	val uv: Vec2 by attribute(::Vec2)

	var vUV: Vec2 by varying(::Vec2)

	init {
		gl_Position = position
		val shift by vec2(0f, size.y)
		// With size (0.2, 0.1), uv (1,1) lands at position + (0.2, 0) and uv (0,0) at position +
		// (0, -0.1), so position is the top-left corner when y points up.
		gl_Position.xy = gl_Position.xy + (uv * size - shift)
		vUV = uv
		// yOrientation (1, 0) leaves v unchanged, while (-1, 1) flips it to 1 - v.
		vUV.y = vUV.y * yOrientation.x + yOrientation.y
	}
}
