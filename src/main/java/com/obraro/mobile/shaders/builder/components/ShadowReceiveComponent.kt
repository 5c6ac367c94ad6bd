/*
 * Generates shader code that darkens fragments occluded in a shadow map. The vertex stage projects
 * the input position with the shadow matrix into a varying, and the fragment stage samples the
 * shadow texture around that coordinate. For each occluded sample, a depth-scaled step is
 * subtracted from the brightness. Both stages register the component with the parent builder.
 */
package com.obraro.mobile.shaders.builder.components

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.ShaderBuilderComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ShadowReceiveComponent : ShaderBuilderComponent() {

    private val shadowMVP by uniform(::Mat4)

    private val shadowTexture by shadow()

    private var vShadowCoord by varying(::Vec4)

    fun vertex(parent: ShaderBuilder, inp: Vec4) {
        vShadowCoord = shadowMVP * inp
        vShadowCoord.y = -vShadowCoord.y
        // Maps xy from -1..1 to 0..1 for texture lookup, so -1 becomes 0 and 1 becomes 1.
        vShadowCoord.xy = (vShadowCoord.xy + one.xy) / 2f
        parent.appendBuilderComponent(this)
    }

    fun fragment(parent: ShaderBuilder, brightness: GLFloat): GLFloat {
        val disk1 by vec2(-0.00094201625f, -0.00039906215f)
        val disk2 by vec2(0.00094558607f, -0.00076890725f)
        val disk3 by vec2(-0.0000941841f, -0.0009293887f)
        val disk4 by vec2(0.00034495938f, 0.00029387762f)
        val mmin by float(0.978f)
        val mmax by float(0.988f)
        // Depth falls from 1 at fragment depth 0.978 or less to 0 at 0.988 or more, so 0.983 gives
        // 0.5.
        val depth by float(1f - (clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin))
        val bias by float(0.0035f)
        // Each occluded tap removes at most 0.1, so the four taps remove at most 0.4.
        val shadowStep by float(depth * 0.1f)
        var pixel by float()
        var newBrightness by float(brightness)
        // Four shadow-map taps; each occluded tap darkens the result by shadowStep
        pixel = shadow2D(shadowTexture, vShadowCoord.xy + disk1).x
        // Remaps the fragment's z from -1..1 to 0..1, and the bias keeps surfaces from shadowing
        // themselves.
        If(pixel lt (vShadowCoord.z + 1f) / 2f - bias) { newBrightness -= shadowStep }
        pixel = shadow2D(shadowTexture, vShadowCoord.xy + disk2).x
        If(pixel lt (vShadowCoord.z + 1f) / 2f - bias) { newBrightness -= shadowStep }
        pixel = shadow2D(shadowTexture, vShadowCoord.xy + disk3).x
        If(pixel lt (vShadowCoord.z + 1f) / 2f - bias) { newBrightness -= shadowStep }
        pixel = shadow2D(shadowTexture, vShadowCoord.xy + disk4).x
        If(pixel lt (vShadowCoord.z + 1f) / 2f - bias) { newBrightness -= shadowStep }
        parent.appendBuilderComponent(this)
        return newBrightness
    }
}
