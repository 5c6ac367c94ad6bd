/*
 * Generates a sprite fragment shader that reads the pixel color at the interpolated vUV, either
 * with texturesMerge over texture and texture_opacity or with a plain texture lookup. It can
 * discard pixels below a threshold, then scales alpha by the alpha uniform. The constructor flags
 * decide which code is generated.
 */
package com.obraro.mobile.shaders.sources.sprite

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class SpriteFragmentShader(
    hasAlphaMap: Boolean,
    useColorTransform: Boolean,
    useAlphaTest: Boolean,
) : ShaderBuilder() {

    /** Parameters */

    val alpha by uniform { GLFloat(it) }
    val alphaTestThreshold by uniform { GLFloat(it) }
    val texture by sampler()
    val texture_opacity by sampler()

    /** Passed varyings */

    val vPosition by varying { Vec4(it) }
    val vUV by varying { Vec2(it) }

    init {
        var color by vec4()

        // Получаем цвет пикселя.
        if (hasAlphaMap) {
            color = texturesMerge(texture, texture_opacity, vUV)
        } else {
            color = texture2D(texture, vUV)
        }

        // Если включено отбрасывание - применяем его.
        if (useAlphaTest)
            // The Kotlin if decides at build time whether this test is emitted. If emits a
            // per-pixel GLSL branch: with a threshold of 0.5, a pixel with w 0.3 is discarded.
            If(color.w lt alphaTestThreshold) {
                discard()
            }

        // Применяем прозрачность.
        color.w = color.w * alpha

        gl_FragColor = color
    }

}
