/*
 * Provides sixteen pairs of GLSL ES vertex and fragment shader sources for drawing a mesh with one
 * color texture, and picks one pair from four feature flags. Every vertex shader transforms the
 * vertex attribute by mvp, negates clip-space y and passes uv through. The shadow variants also
 * project the vertex by shadowMVP into a coordinate for the shadow texture. Every fragment shader
 * samples the texture and then, depending on the flags, may discard by an alpha test, apply
 * colorMultiplier and colorOffset, or darken by up to four shadow-texture taps. It always scales
 * rgb by a fixed environment term plus brightness and multiplies alpha by the alpha uniform. The
 * companion get maps the four flags to one constant, whose ordinal encodes the flags as bits.
 */
package tanks.material.paint.texture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant supplies a vertex string and a fragment string through the ShaderProgramSources
 * properties. All sixteen vertex shaders read the attributes vertex and uv and the uniform mvp,
 * and all fragment shaders read texture and alpha, so code that binds the program must use exactly
 * these names. The uniforms shadowMVP, shadowTexture, alphaTestThreshold, colorMultiplier,
 * colorOffset and texture_opacity appear only in the variants whose flags enable them. Each string
 * passes through trimIndent, which removes the common leading indentation of the raw literal
 * before the GLSL compiler sees it.
 */
enum class SingleTextureProgramSources(override val vertex: String, override val fragment: String) :
    ShaderProgramSources {
    /**
     * All flags false: the base program. The precision block picks highp float and int when the
     * fragment stage defines GL_FRAGMENT_PRECISION_HIGH and mediump otherwise, the same in every
     * entry. The vertex shader computes mvp * (vertex, 1) and then negates y, so a point at clip y
     * 0.4 lands at -0.4 and the image is flipped vertically. Without shadow, brightness stays 1.0
     * through the clamp to [0.5, 1.0], so the lighting factor is (0.1, 0.1, 0.07) plus 1, that is
     * (1.1, 1.1, 1.07). A texel of (0.5, 0.5, 0.5) comes out as (0.55, 0.55, 0.535).
     */
    SOURCE0(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform float alpha;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = texture2D(texture, vUV);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Alpha test only: same as SOURCE0, except that the fragment shader discards when the sampled
     * texture alpha is below alphaTestThreshold. The test runs on the texel alpha before it is
     * multiplied by the alpha uniform. With threshold 0.5, a texel of alpha 0.4 is discarded,
     * while a texel of alpha 0.6 survives and, with alpha 0.5, is written as 0.3. A discarded
     * fragment writes neither color nor depth.
     */
    SOURCE1(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform float alphaTestThreshold;
            uniform float alpha;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = texture2D(texture, vUV);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Color transform only: after sampling, rgb becomes color * colorMultiplier + colorOffset,
     * component by component, and only then is the fixed lighting factor applied. For example, a
     * red channel of 0.4 with multiplier 2 and offset 0.1 becomes 0.9, and after the factor 1.1 it
     * is 0.99. Alpha is not touched by the transform. Multiplier (1, 1, 1) with offset (0, 0, 0)
     * reproduces SOURCE0.
     */
    SOURCE2(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform vec3 colorMultiplier;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = texture2D(texture, vUV);
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Color transform with alpha test: the discard check comes first, so the threshold is compared
     * with the raw texel alpha and a discarded fragment never reaches the colorMultiplier and
     * colorOffset step. Because the transform changes only rgb, its position relative to the test
     * does not change which fragments survive. This order is the same in every alpha-tested
     * variant that also has the transform.
     */
    SOURCE3(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform vec3 colorMultiplier;
            uniform float alphaTestThreshold;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = texture2D(texture, vUV);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Shadow only. The vertex shader also computes shadowMVP * (vertex, 1), negates its y to match
     * the flipped clip y, and maps xy from [-1, 1] to [0, 1]. Its z stays in clip range, and each
     * fragment tap compares against (z + 1) / 2 - 0.0035 instead. For a shadow clip point (0.5,
     * 0.5, 0.2), xy becomes (0.75, 0.25) and the reference depth is 0.5965. No division by w is
     * done, so these values are used exactly as shadowMVP produces them. Each of the four taps
     * adds a fixed offset to xy and reads the red channel of shadowTexture.
     */
    SOURCE4(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            uniform mat4 shadowMVP;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform sampler2D shadowTexture;
            uniform float alpha;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = texture2D(texture, vUV);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
            vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
            vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
            vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
            float mmin  = 0.978;
            float mmax  = 0.988;
            float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
            float bias  = 0.0035;
            float shadowStep  = (depth * 0.1);
            float pixel ;
            float newBrightness  = brightness;
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            brightness = newBrightness;
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Shadow with alpha test; the discard comes before the shadow block, so a cut-out fragment
     * produces no output whatever its shadow. Shadow strength fades with window depth:
     * gl_FragCoord.z is clamped to [0.978, 0.988] and mapped so that depth is 1 at or below 0.978
     * and 0 at or above 0.988. shadowStep is then depth * 0.1. At z 0.983, depth is 1 - 0.005 /
     * 0.01 = 0.5 and each failing tap removes 0.05. At z 0.99, shadowStep is 0 and the fragment is
     * never darkened.
     */
    SOURCE5(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            uniform mat4 shadowMVP;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform sampler2D shadowTexture;
            uniform float alphaTestThreshold;
            uniform float alpha;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = texture2D(texture, vUV);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
            vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
            vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
            vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
            float mmin  = 0.978;
            float mmax  = 0.988;
            float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
            float bias  = 0.0035;
            float shadowStep  = (depth * 0.1);
            float pixel ;
            float newBrightness  = brightness;
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            brightness = newBrightness;
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Shadow with color transform. Brightness starts at 1.0 and loses shadowStep for each tap
     * whose stored value is below the reference, so it drops by zero to four steps. With the
     * largest step of 0.1, four failing taps give 0.6, so brightness ranges from 0.6 to 1.0 and
     * stays inside the clamp range [0.5, 1.0]; at 0.6 the lighting factor is (0.7, 0.7, 0.67). The
     * transformed color is what gets darkened, so colorOffset is scaled too: an offset of 0.1
     * contributes 0.07 in red at brightness 0.6.
     */
    SOURCE6(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            uniform mat4 shadowMVP;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform vec3 colorMultiplier;
            uniform sampler2D shadowTexture;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = texture2D(texture, vUV);
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
            vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
            vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
            vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
            float mmin  = 0.978;
            float mmax  = 0.988;
            float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
            float bias  = 0.0035;
            float shadowStep  = (depth * 0.1);
            float pixel ;
            float newBrightness  = brightness;
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            brightness = newBrightness;
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Shadow, color transform and alpha test, without the alpha map. The steps run in the order
     * shared by all variants: sample, discard test, color transform, shadow taps, lighting factor,
     * alpha multiply. Moving the alpha multiply ahead of the test would let the alpha uniform
     * change which fragments are cut out, which the current order avoids.
     */
    SOURCE7(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            uniform mat4 shadowMVP;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform vec3 colorMultiplier;
            uniform sampler2D shadowTexture;
            uniform float alphaTestThreshold;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = texture2D(texture, vUV);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
            vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
            vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
            vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
            float mmin  = 0.978;
            float mmax  = 0.988;
            float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
            float bias  = 0.0035;
            float shadowStep  = (depth * 0.1);
            float pixel ;
            float newBrightness  = brightness;
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            brightness = newBrightness;
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Alpha map only: the fragment color takes rgb from texture and alpha from the red channel of
     * texture_opacity, both sampled at the same vUV, so the two textures must share the mesh's UV
     * layout. Any alpha stored in texture itself is ignored. A color texel (0.2, 0.4, 0.6, 1.0)
     * with opacity red 0.5 and alpha uniform 0.8 is written as rgb (0.22, 0.44, 0.642) and alpha
     * 0.4.
     */
    SOURCE8(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Alpha map with alpha test: the threshold is compared with the opacity texture's red channel,
     * because color.w is assembled from texture_opacity before the test. A color texture alpha of
     * 0 therefore does not cause a discard here; only the opacity value matters.
     */
    SOURCE9(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform float alphaTestThreshold;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Alpha map with color transform: colorMultiplier and colorOffset act on the rgb taken from
     * texture only. The alpha read from texture_opacity passes through unchanged until the final
     * multiply by the alpha uniform. With multiplier (0.5, 0.5, 0.5) and offset (0.2, 0, 0), a
     * texel red of 0.6 becomes 0.5 before lighting and 0.55 after.
     */
    SOURCE10(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform vec3 colorMultiplier;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Alpha map, color transform and alpha test, without shadow. Its uniform list is the union of
     * SOURCE9 and SOURCE10, so the caller sets texture, texture_opacity, alphaTestThreshold,
     * colorMultiplier, colorOffset and alpha. The discard uses the opacity value before
     * colorMultiplier is applied, which has no effect on the test because the transform changes
     * only rgb.
     */
    SOURCE11(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform vec3 colorMultiplier;
            uniform float alphaTestThreshold;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Alpha map with shadow. The vertex shader is the shadow one, identical in every variant with
     * useShadow set. The fragment shader combines the texture_opacity alpha with the four-tap
     * shadow. Shadow darkening scales only rgb, never alpha, so a half-transparent fragment in
     * full shadow keeps the same alpha as it has in light.
     */
    SOURCE12(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            uniform mat4 shadowMVP;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform sampler2D shadowTexture;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
            vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
            vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
            vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
            float mmin  = 0.978;
            float mmax  = 0.988;
            float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
            float bias  = 0.0035;
            float shadowStep  = (depth * 0.1);
            float pixel ;
            float newBrightness  = brightness;
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            brightness = newBrightness;
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Alpha map, shadow and alpha test. A worked shadow case: a fragment at window depth 0.980
     * gets depth 1 - 0.002 / 0.01 = 0.8 and shadowStep 0.08. If two of the four taps read a stored
     * value below the reference, brightness is 1 - 0.16 = 0.84 and the lighting factor is (0.94,
     * 0.94, 0.91). The bias of 0.0035 is subtracted from the reference, so a stored value less
     * than 0.0035 below the fragment's own depth still counts as lit.
     */
    SOURCE13(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            uniform mat4 shadowMVP;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform sampler2D shadowTexture;
            uniform float alphaTestThreshold;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
            vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
            vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
            vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
            float mmin  = 0.978;
            float mmax  = 0.988;
            float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
            float bias  = 0.0035;
            float shadowStep  = (depth * 0.1);
            float pixel ;
            float newBrightness  = brightness;
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            brightness = newBrightness;
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * Alpha map, shadow and color transform, without alpha test. It declares no
     * alphaTestThreshold, so no fragment is discarded: even texels with opacity 0 are shaded,
     * darkened and written with alpha 0. The four tap offsets are fixed constants, identical in
     * every shadow variant, so changing them means editing all eight shadow entries alike.
     */
    SOURCE14(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            uniform mat4 shadowMVP;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform vec3 colorMultiplier;
            uniform sampler2D shadowTexture;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
            vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
            vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
            vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
            float mmin  = 0.978;
            float mmax  = 0.988;
            float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
            float bias  = 0.0035;
            float shadowStep  = (depth * 0.1);
            float pixel ;
            float newBrightness  = brightness;
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            brightness = newBrightness;
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    ),
    /**
     * All four flags: the fullest program, using every uniform found in the other entries. Per
     * fragment, it assembles color from texture rgb and texture_opacity red, discards below
     * alphaTestThreshold, and applies colorMultiplier and colorOffset. It then subtracts
     * shadowStep for each of the four taps that fail the depth comparison and clamps brightness to
     * [0.5, 1.0]. Finally it scales rgb by (0.1, 0.1, 0.07) plus brightness and multiplies alpha
     * by the alpha uniform.
     */
    SOURCE15(
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            uniform mat4 shadowMVP;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent(),
        """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform vec3 colorMultiplier;
            uniform sampler2D shadowTexture;
            uniform float alphaTestThreshold;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec4 vShadowCoord;
            varying vec2 vUV;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
            vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
            vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
            vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
            float mmin  = 0.978;
            float mmax  = 0.988;
            float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
            float bias  = 0.0035;
            float shadowStep  = (depth * 0.1);
            float pixel ;
            float newBrightness  = brightness;
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
            if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
            newBrightness = (newBrightness - shadowStep);
            }
            brightness = newBrightness;
            brightness = clamp(brightness, 0.5, 1.0);
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    );

    /**
     * Holds only the flag lookup. Enum constants are single shared instances, so every caller
     * asking for the same flags receives the same object.
     */
    companion object {
        /**
         * Declared as operator get, so it is called as SingleTextureProgramSources[hasAlphaMap,
         * useShadow, useColorTransform, useAlphaTest]. Counting true as 1, the result's ordinal is
         * hasAlphaMap * 8 + useShadow * 4 + useColorTransform * 2 + useAlphaTest. For example,
         * true, false, true, false gives 8 + 2 = 10, which is SOURCE10. The sixteen branches cover
         * every combination of the four flags; the else branch is there because Kotlin requires
         * one for a when without a subject used as a value. The return type is the interface, so
         * callers see only the vertex and fragment strings.
         */
        operator fun get(
            hasAlphaMap: Boolean,
            useShadow: Boolean,
            useColorTransform: Boolean,
            useAlphaTest: Boolean
        ): ShaderProgramSources =
            when {
                // First group of four: hasAlphaMap and useShadow are both false, so the texture's
                // own alpha is used and no shadow uniforms exist. The last two flags only choose
                // between color transform and alpha test.
                !hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest -> SOURCE0
                // Adds only the alphaTestThreshold uniform. A threshold that is never set keeps
                // GL's initial uniform value of 0, under which no texel with a non-negative alpha
                // is discarded.
                !hasAlphaMap && !useShadow && !useColorTransform && useAlphaTest -> SOURCE1
                // Adds colorMultiplier and colorOffset. If both are left at GL's initial zero
                // vectors, every texel's rgb becomes 0 before lighting and draws black, while
                // alpha is kept.
                !hasAlphaMap && !useShadow && useColorTransform && !useAlphaTest -> SOURCE2
                // Alpha test plus color transform: three uniforms beyond SOURCE0's and still a
                // single sampler.
                !hasAlphaMap && !useShadow && useColorTransform && useAlphaTest -> SOURCE3
                // useShadow true without the alpha map: these four programs need shadowMVP in the
                // vertex stage and shadowTexture in the fragment stage. The shadow texture's red
                // channel is what is compared against the fragment's remapped shadow depth.
                !hasAlphaMap && useShadow && !useColorTransform && !useAlphaTest -> SOURCE4
                // Shadow plus alpha test; the vertex shader is the same as SOURCE4's, and only the
                // fragment stage adds the discard.
                !hasAlphaMap && useShadow && !useColorTransform && useAlphaTest -> SOURCE5
                // Shadow plus color transform: the samplers texture and shadowTexture must each be
                // pointed at their own texture unit for both images to be read.
                !hasAlphaMap && useShadow && useColorTransform && !useAlphaTest -> SOURCE6
                // Every feature except the alpha map. The caller sets mvp, shadowMVP, texture,
                // shadowTexture, alphaTestThreshold, colorMultiplier, colorOffset and alpha.
                !hasAlphaMap && useShadow && useColorTransform && useAlphaTest -> SOURCE7
                // hasAlphaMap is true from here on: these programs read opacity from
                // texture_opacity instead of the texture's own alpha, so a texture_opacity sampler
                // must be bound.
                hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest -> SOURCE8
                // Alpha map with alpha test; the vertex shader is the plain one without shadowMVP,
                // as in every case with useShadow false.
                hasAlphaMap && !useShadow && !useColorTransform && useAlphaTest -> SOURCE9
                // Alpha map with color transform; the two samplers, texture and texture_opacity,
                // are read at the same vUV.
                hasAlphaMap && !useShadow && useColorTransform && !useAlphaTest -> SOURCE10
                // Alpha map, color transform and alpha test; shadow is the only flag that is off.
                hasAlphaMap && !useShadow && useColorTransform && useAlphaTest -> SOURCE11
                // Alpha map plus shadow: the last four cases need texture, texture_opacity and
                // shadowTexture, three samplers in total.
                hasAlphaMap && useShadow && !useColorTransform && !useAlphaTest -> SOURCE12
                // Adds the alpha test on the opacity value, which runs before any shadow tap.
                hasAlphaMap && useShadow && !useColorTransform && useAlphaTest -> SOURCE13
                // The same three samplers plus colorMultiplier and colorOffset. There is no
                // discard, so fully transparent texels are still written.
                hasAlphaMap && useShadow && useColorTransform && !useAlphaTest -> SOURCE14
                // All flags true returns SOURCE15, bit pattern 1111, the highest ordinal.
                hasAlphaMap && useShadow && useColorTransform && useAlphaTest -> SOURCE15
                else -> throw IllegalArgumentException()
            }
    }
}
