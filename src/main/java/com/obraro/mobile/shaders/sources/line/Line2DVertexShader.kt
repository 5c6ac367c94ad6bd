/*
 * Builds the vertex shader for 2D lines. Each vertex's pixel position is divided by the screenSize
 * uniform and mapped into clip space. Its color is copied unchanged into the vColor varying for
 * the fragment stage.
 */
package com.obraro.mobile.shaders.sources.line

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.times

class Line2DVertexShader: ShaderBuilder() {
    private val screenSize by uniform { Vec2(it) }
    private val position by attribute { Vec3(it) }
    private val color by attribute { Vec3(it) }

    private var vColor by varying { Vec3(it) }

    init {
        vColor = color
        // Map pixel coordinates to clip space, with Y pointing up
        val normalizedPosition by vec2(position.x / screenSize.x, position.y / screenSize.y)
        val devicePosition by vec2(2f * normalizedPosition - one.xy)
        // Negating y sends a device y of d to clip y -d, so pixel rows that grow downward end up
        // lower on screen. A w of 1 means the perspective divide leaves the position unchanged.
        val r by vec4(devicePosition.x, -devicePosition.y, 0.0f, 1.0f)
        gl_Position = r
    }
}
