/*
 * Generates a fragment shader through the ShaderBuilder DSL. It samples a tiled diffuse texture,
 * overlay-blends it with a light map and mixes in a details layer by that layer's alpha. Then it
 * scales the color by a brightness built from optional shadow and the illumination varying. The
 * constructor flags use Kotlin `if`, so they choose which code is emitted at build time.
 */
package com.obraro.mobile.shaders.sources.animated.paint

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.builder.types.vec.times

class AnimatedPaintFragmentShader(
    hasAlphaMap: Boolean,
    useShadow: Boolean,
    useColorTransform: Boolean
) : ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)

    val diffuseTexture by sampler()
    val lightTexture by sampler()
    val detailsTexture by sampler()
    val detailsTexture_opacity by sampler()

    val translation by uniform(::Vec2)
    val textureCorrection by uniform(::Vec4)

    val vPosition by varying(::Vec4)
    val vUV by varying(::Vec2)
    val vUVScaled by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        val one by vec4(1f, 1f, 1f, 1f)
        var colorCoord by vec2()

        // Tiles within a rectangle of size textureCorrection.xy: vUVScaled (2.5, 0.3) with size
        // (0.5, 0.5) gives fract (0, 0.6), scaled to (0, 0.3), then shifted by translation.
        colorCoord = fract(vUVScaled / textureCorrection.xy) * textureCorrection.xy + translation

        var color by vec4()
        var lightColor by vec4()
        var detailsColor by vec4()

        color = texture2D(diffuseTexture, colorCoord)
        lightColor = texture2D(lightTexture, vUV)

        detailsColor = if (!hasAlphaMap) texture2D(detailsTexture, vUV) else {
            texturesMerge(
                detailsTexture,
                detailsTexture_opacity,
                vUV
            )
        }

        // Overlay blend of the diffuse color with the light map
        If(length(lightColor.xyz) lt 1.73f) {
            // A mid-grey light of 0.5 gives 2·color·0.5, leaving color unchanged.
            color = 2f * color * lightColor
        }
        Else {
            color = one - (2f * (one - lightColor)) * (one - color)
        }

        // Linear mix by details alpha: w=0 keeps color, w=1 takes the details color.
        color.xyz = color.xyz * (1f - detailsColor.w) + detailsColor.xyz * detailsColor.w
        color.w = alpha

        if (useColorTransform) {
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }

        var brightness by float(1.0f)

        val environmentColor by vec3(0.089999996f, 0.089999996f, 0.047000002f)

        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }

        // Shadow 0.2 is raised to 0.5; with illumination 0.8 the result is 0.5.
        brightness = min(illumination, clamp(brightness, 0.5f, 1f))

        // environmentColor is added as an ambient floor.
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)

        gl_FragColor = color
    }
}
