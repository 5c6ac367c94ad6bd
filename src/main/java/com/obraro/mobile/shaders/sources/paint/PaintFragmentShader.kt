/*
 * Builds a fragment shader that mixes a diffuse texture sampled at scaled UVs with a light
 * texture, lays a details layer over the result and darkens it by shadow and illumination. The
 * Kotlin constructor flags decide once, at build time, which steps get emitted, while If and Else
 * become runtime shader branches.
 */
package com.obraro.mobile.shaders.sources.paint

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.builder.types.vec.times

class PaintFragmentShader(hasAlphaMap: Boolean, useShadow: Boolean, useColorTransform: Boolean) : ShaderBuilder() {
    val alpha: GLFloat by uniform(::GLFloat)
    val colorMultiplier: Vec3 by uniform(::Vec3)
    val colorOffset: Vec3 by uniform(::Vec3)

    val diffuseTexture: Sampler2D by sampler()
    val lightTexture: Sampler2D by sampler()
    val detailsTexture: Sampler2D by sampler()
    val detailsTexture_opacity: Sampler2D by sampler()

    val vPosition: Vec4 by varying(::Vec4)
    val vUV: Vec2 by varying(::Vec2)
    val vUVScaled: Vec2 by varying(::Vec2)
    var illumination: GLFloat by varying(::GLFloat)

    init {
        // Local delegate names become the shader variable names
        val one by vec4(1f, 1f, 1f, 1f)
        var color by vec4()
        var lightColor by vec4()
        var detailsColor by vec4()

        color = texture2D(diffuseTexture, vUVScaled)
        lightColor = texture2D(lightTexture, vUV)

        detailsColor = if (!hasAlphaMap) {
             texture2D(detailsTexture, vUV)
        } else {
             texturesMerge(detailsTexture, detailsTexture_opacity, vUV)
        }

        // 1.73 is just under the length of white (1,1,1), so only near-white light takes the Else
        // branch.
        If(length(lightColor.xyz).lt(1.73f)) {
            color = 2f * color * lightColor
        }
        Else {
            // Inverse of the multiply above: brightens instead of darkening.
            color = one - ((2f * (one - lightColor)) * (one - color))
        }

        // Blends details over color by its alpha, so w of 0.25 keeps 75% of color.
        color.xyz = color.xyz * (1f - detailsColor.w) + detailsColor.xyz * detailsColor.w
        // The uniform replaces any alpha taken from the textures.
        color.w = alpha

        if (useColorTransform) {
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }

        var brightness by float(1.0f)
        val environmentColor by vec3(0.044999998f, 0.044999998f, 0.023500001f)
        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }
        // Shadow can darken at most to half, then illumination caps it: shadow 0.2 becomes 0.5,
        // and illumination 0.4 lowers that to 0.4.
        brightness = min(illumination, clamp(brightness, 0.5f, 1f))

        // The small ambient tint keeps dark areas from going black; red is scaled by about 1.045
        // at full brightness.
        color.xyz = color.xyz * (environmentColor + (one.xyz * brightness))

        gl_FragColor = color
    }
}
