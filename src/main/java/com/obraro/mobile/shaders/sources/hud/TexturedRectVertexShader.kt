package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat3
import com.obraro.mobile.shaders.builder.types.vec.Vec2

/**
 * The mirror flags are plain Kotlin values, so they choose which UV code is generated rather than
 * branching on the GPU.
 */
class TexturedRectVertexShader(mirrorX: Boolean, mirrorY: Boolean) : ShaderBuilder() {
    val screenSize by uniform(::Vec2)
    val sizeInPixels by uniform(::Vec2)
    val matrix by uniform(::Mat3)

    val uv by attribute(::Vec2)
    var vUV by varying(::Vec2)

    init {
        // A uv of (1,1) with size (100,50) gives (100,50,1), and the trailing 1 lets the matrix
        // translate.
        val pos by vec3(uv * sizeInPixels, 1.0f)
        val normalized by vec2((matrix * pos).xy / screenSize)
        // This maps 0..1 to the -1..1 device range, so 0.25 becomes -0.5.
        val devicePos by vec2(normalized * 2.0f - one.xy)
        // Pixel rows grow downward, but device y grows upward.
        devicePos.y = -devicePos.y
        val p by vec4(devicePos, 0.0f, 1.0f)
        gl_Position = p

        if (!mirrorX && !mirrorY) {
            vUV = uv
        } else {
            // Mirroring replaces a coordinate t with 1 - t, so 0.2 becomes 0.8.
            vUV.x = if (mirrorX) 1.0f - uv.x else uv.x
            vUV.y = if (mirrorY) 1.0f - uv.y else uv.y
        }
    }
}
