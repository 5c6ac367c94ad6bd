/*
 * Holds the GLSL ES vertex and fragment source pairs for drawing a textured mesh whose sampled
 * color is run through a color matrix, an additive offset, a fixed lighting factor and a global
 * alpha. The eight enum entries cover the eight combinations of three switches: a separate opacity
 * texture, shadow-map darkening and alpha-test discard. Callers pick an entry through the
 * companion's get operator and compile its two strings. The GL program must then supply the
 * attributes vertex and uv and every uniform that the chosen pair declares.
 */
package tanks.material.paint.texture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each entry pairs one vertex source with one fragment source and exposes them as the vertex and
 * fragment properties of ShaderProgramSources. Entry order encodes the switches as a three-bit
 * index: hasAlphaMap counts 4, useShadow counts 2 and useAlphaTest counts 1. Because of that, each
 * entry's ordinal equals its index. Reordering or inserting entries would break that match, and
 * the companion's get would then have to be rewritten by hand.
 */
internal enum class ColorizedTextureProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Base variant with no opacity texture, no shadow and no alpha test. The vertex shader
     * multiplies vertex by mvp, negates the clip-space y and passes uv through unchanged. The
     * fragment shader computes colorTransform * texel + (tR, tG, tB, tA), multiplies rgb by
     * environmentColor + brightness, and multiplies w by alpha. For example, an identity matrix,
     * zero offset, texel (0.5, 0.5, 0.5, 1) and alpha 0.8 give red 0.5 * 1.09 = 0.545, blue 0.5 *
     * 1.047 = 0.5235 and w 0.8.
     */
    SOURCE0(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform mat4 mvp;\n" +
                "attribute vec2 uv;\n" +
                "attribute vec3 vertex;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 inp  = vec4(vertex, 1.0);\n" +
                "vec4 pos ;\n" +
                "pos = (mvp * inp);\n" +
                "vUV = uv;\n" +
                "pos.y = -(pos.y);\n" +
                "gl_Position = pos;\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "uniform float tG;\n" +
                "uniform float alpha;\n" +
                "uniform mat4 colorTransform;\n" +
                "uniform float tR;\n" +
                "uniform float tB;\n" +
                "uniform float tA;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = texture2D(texture, vUV);\n" +
                "vec4 colorTranslate  = vec4(tR, tG, tB, tA);\n" +
                "color = ((colorTransform * color) + colorTranslate);\n" +
                "float brightness  = 1.0;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "brightness = clamp(brightness, 0.5, 1.0);\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "color.w = (color.w * alpha);\n" +
                "gl_FragColor = color;\n" +
                "}"
    ),
    /**
     * Same as SOURCE0, plus the alphaTestThreshold uniform. The fragment is discarded when the raw
     * sampled alpha is below that threshold. The test runs before colorTransform and the offset
     * are applied, so tA and the alpha uniform have no effect on which fragments are dropped. A
     * threshold of 0 drops nothing, because sampled alpha is never negative. A threshold above 1
     * drops every fragment.
     */
    SOURCE1(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform mat4 mvp;\n" +
                "attribute vec2 uv;\n" +
                "attribute vec3 vertex;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 inp  = vec4(vertex, 1.0);\n" +
                "vec4 pos ;\n" +
                "pos = (mvp * inp);\n" +
                "vUV = uv;\n" +
                "pos.y = -(pos.y);\n" +
                "gl_Position = pos;\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "uniform float alphaTestThreshold;\n" +
                "uniform float tG;\n" +
                "uniform float alpha;\n" +
                "uniform mat4 colorTransform;\n" +
                "uniform float tR;\n" +
                "uniform float tB;\n" +
                "uniform float tA;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = texture2D(texture, vUV);\n" +
                "if ((color.w < alphaTestThreshold)) {\n" +
                "discard;\n" +
                "}\n" +
                "vec4 colorTranslate  = vec4(tR, tG, tB, tA);\n" +
                "color = ((colorTransform * color) + colorTranslate);\n" +
                "float brightness  = 1.0;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "brightness = clamp(brightness, 0.5, 1.0);\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "color.w = (color.w * alpha);\n" +
                "gl_FragColor = color;\n" +
                "}"
    ),
    /**
     * Adds shadow-map darkening to SOURCE0. The vertex shader also computes shadowMVP * vertex,
     * flips its y like the main position, and maps xy from the range -1..1 to 0..1 by computing
     * (xy + 1) / 2. The fragment shader takes four taps of shadowTexture near that point, each at
     * a fixed offset. For each tap whose red value is below (z + 1) / 2 - 0.0035, it lowers
     * brightness by shadowStep. For example, with z = 0.2 the reference is 0.5965, so a tap
     * reading 0.5 darkens. shadowStep is 0.1 * depth, and depth falls linearly from 1 to 0 as
     * gl_FragCoord.z rises from 0.978 to 0.988. At z = 0.983, depth is 0.5 and the step is 0.05,
     * so three hits leave brightness 0.85.
     */
    SOURCE2(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform mat4 mvp;\n" +
                "uniform mat4 shadowMVP;\n" +
                "attribute vec2 uv;\n" +
                "attribute vec3 vertex;\n" +
                "varying vec4 vShadowCoord;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 inp  = vec4(vertex, 1.0);\n" +
                "vec4 pos ;\n" +
                "pos = (mvp * inp);\n" +
                "vUV = uv;\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vShadowCoord = (shadowMVP * inp);\n" +
                "vShadowCoord.y = -(vShadowCoord.y);\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);\n" +
                "pos.y = -(pos.y);\n" +
                "gl_Position = pos;\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "uniform sampler2D shadowTexture;\n" +
                "uniform float tG;\n" +
                "uniform float alpha;\n" +
                "uniform mat4 colorTransform;\n" +
                "uniform float tR;\n" +
                "uniform float tB;\n" +
                "uniform float tA;\n" +
                "varying vec4 vShadowCoord;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = texture2D(texture, vUV);\n" +
                "vec4 colorTranslate  = vec4(tR, tG, tB, tA);\n" +
                "color = ((colorTransform * color) + colorTranslate);\n" +
                "float brightness  = 1.0;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);\n" +
                "float mmin  = 0.978;\n" +
                "float mmax  = 0.988;\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));\n" +
                "float bias  = 0.0035;\n" +
                "float shadowStep  = (depth * 0.1);\n" +
                "float pixel ;\n" +
                "float newBrightness  = brightness;\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "brightness = newBrightness;\n" +
                "brightness = clamp(brightness, 0.5, 1.0);\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "color.w = (color.w * alpha);\n" +
                "gl_FragColor = color;\n" +
                "}"
    ),
    /**
     * Combines SOURCE2's four-tap shadow darkening with SOURCE1's alpha test. The discard happens
     * right after the color texture is sampled, before any shadow taps are taken. A rejected
     * fragment therefore costs one texture read instead of five. The shadow math and the final
     * clamp of brightness to 0.5..1.0 are identical to SOURCE2. The vertex shader is also
     * identical to SOURCE2's, so the same shadowMVP uniform must be bound.
     */
    SOURCE3(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform mat4 mvp;\n" +
                "uniform mat4 shadowMVP;\n" +
                "attribute vec2 uv;\n" +
                "attribute vec3 vertex;\n" +
                "varying vec4 vShadowCoord;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 inp  = vec4(vertex, 1.0);\n" +
                "vec4 pos ;\n" +
                "pos = (mvp * inp);\n" +
                "vUV = uv;\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vShadowCoord = (shadowMVP * inp);\n" +
                "vShadowCoord.y = -(vShadowCoord.y);\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);\n" +
                "pos.y = -(pos.y);\n" +
                "gl_Position = pos;\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "uniform sampler2D shadowTexture;\n" +
                "uniform float alphaTestThreshold;\n" +
                "uniform float tG;\n" +
                "uniform float alpha;\n" +
                "uniform mat4 colorTransform;\n" +
                "uniform float tR;\n" +
                "uniform float tB;\n" +
                "uniform float tA;\n" +
                "varying vec4 vShadowCoord;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = texture2D(texture, vUV);\n" +
                "if ((color.w < alphaTestThreshold)) {\n" +
                "discard;\n" +
                "}\n" +
                "vec4 colorTranslate  = vec4(tR, tG, tB, tA);\n" +
                "color = ((colorTransform * color) + colorTranslate);\n" +
                "float brightness  = 1.0;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);\n" +
                "float mmin  = 0.978;\n" +
                "float mmax  = 0.988;\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));\n" +
                "float bias  = 0.0035;\n" +
                "float shadowStep  = (depth * 0.1);\n" +
                "float pixel ;\n" +
                "float newBrightness  = brightness;\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "brightness = newBrightness;\n" +
                "brightness = clamp(brightness, 0.5, 1.0);\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "color.w = (color.w * alpha);\n" +
                "gl_FragColor = color;\n" +
                "}"
    ),
    /**
     * Same as SOURCE0, except that opacity comes from a second sampler. The rgb channels are read
     * from texture and the alpha channel is the red channel of texture_opacity, both sampled at
     * the same vUV. The alpha channel of texture itself is ignored. texture_opacity must therefore
     * be bound to its own texture unit, alongside the color texture, before drawing. After this
     * point the color matrix, offset, lighting factor and alpha multiply work exactly as in
     * SOURCE0.
     */
    SOURCE4(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform mat4 mvp;\n" +
                "attribute vec2 uv;\n" +
                "attribute vec3 vertex;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 inp  = vec4(vertex, 1.0);\n" +
                "vec4 pos ;\n" +
                "pos = (mvp * inp);\n" +
                "vUV = uv;\n" +
                "pos.y = -(pos.y);\n" +
                "gl_Position = pos;\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "uniform float tG;\n" +
                "uniform sampler2D texture_opacity;\n" +
                "uniform float alpha;\n" +
                "uniform mat4 colorTransform;\n" +
                "uniform float tR;\n" +
                "uniform float tB;\n" +
                "uniform float tA;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\n" +
                "vec4 colorTranslate  = vec4(tR, tG, tB, tA);\n" +
                "color = ((colorTransform * color) + colorTranslate);\n" +
                "float brightness  = 1.0;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "brightness = clamp(brightness, 0.5, 1.0);\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "color.w = (color.w * alpha);\n" +
                "gl_FragColor = color;\n" +
                "}"
    ),
    /**
     * Same as SOURCE4, plus the alpha test. The alpha that is compared against alphaTestThreshold
     * is the red channel of texture_opacity, not the alpha of texture. As in SOURCE1, the
     * comparison uses the raw sampled value, before colorTransform and the offset are applied.
     * Three samplers are not involved here; only texture and texture_opacity must be bound.
     */
    SOURCE5(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform mat4 mvp;\n" +
                "attribute vec2 uv;\n" +
                "attribute vec3 vertex;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 inp  = vec4(vertex, 1.0);\n" +
                "vec4 pos ;\n" +
                "pos = (mvp * inp);\n" +
                "vUV = uv;\n" +
                "pos.y = -(pos.y);\n" +
                "gl_Position = pos;\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "uniform float alphaTestThreshold;\n" +
                "uniform float tG;\n" +
                "uniform sampler2D texture_opacity;\n" +
                "uniform float alpha;\n" +
                "uniform mat4 colorTransform;\n" +
                "uniform float tR;\n" +
                "uniform float tB;\n" +
                "uniform float tA;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\n" +
                "if ((color.w < alphaTestThreshold)) {\n" +
                "discard;\n" +
                "}\n" +
                "vec4 colorTranslate  = vec4(tR, tG, tB, tA);\n" +
                "color = ((colorTransform * color) + colorTranslate);\n" +
                "float brightness  = 1.0;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "brightness = clamp(brightness, 0.5, 1.0);\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "color.w = (color.w * alpha);\n" +
                "gl_FragColor = color;\n" +
                "}"
    ),
    /**
     * Same as SOURCE4, plus SOURCE2's shadow path. Three samplers must be bound: texture,
     * texture_opacity and shadowTexture. The opacity texture's red channel becomes the fragment's
     * alpha before the color matrix is applied. shadowTexture only lowers brightness, which scales
     * rgb and never touches w.
     */
    SOURCE6(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform mat4 mvp;\n" +
                "uniform mat4 shadowMVP;\n" +
                "attribute vec2 uv;\n" +
                "attribute vec3 vertex;\n" +
                "varying vec4 vShadowCoord;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 inp  = vec4(vertex, 1.0);\n" +
                "vec4 pos ;\n" +
                "pos = (mvp * inp);\n" +
                "vUV = uv;\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vShadowCoord = (shadowMVP * inp);\n" +
                "vShadowCoord.y = -(vShadowCoord.y);\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);\n" +
                "pos.y = -(pos.y);\n" +
                "gl_Position = pos;\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "uniform sampler2D shadowTexture;\n" +
                "uniform float tG;\n" +
                "uniform sampler2D texture_opacity;\n" +
                "uniform float alpha;\n" +
                "uniform mat4 colorTransform;\n" +
                "uniform float tR;\n" +
                "uniform float tB;\n" +
                "uniform float tA;\n" +
                "varying vec4 vShadowCoord;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\n" +
                "vec4 colorTranslate  = vec4(tR, tG, tB, tA);\n" +
                "color = ((colorTransform * color) + colorTranslate);\n" +
                "float brightness  = 1.0;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);\n" +
                "float mmin  = 0.978;\n" +
                "float mmax  = 0.988;\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));\n" +
                "float bias  = 0.0035;\n" +
                "float shadowStep  = (depth * 0.1);\n" +
                "float pixel ;\n" +
                "float newBrightness  = brightness;\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "brightness = newBrightness;\n" +
                "brightness = clamp(brightness, 0.5, 1.0);\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "color.w = (color.w * alpha);\n" +
                "gl_FragColor = color;\n" +
                "}"
    ),
    /**
     * Sets all three switches: opacity texture, shadow darkening and alpha test. The threshold is
     * tested against the red channel of texture_opacity before any shadow taps are taken. This
     * entry declares every uniform and sampler that appears in the other seven entries.
     */
    SOURCE7(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform mat4 mvp;\n" +
                "uniform mat4 shadowMVP;\n" +
                "attribute vec2 uv;\n" +
                "attribute vec3 vertex;\n" +
                "varying vec4 vShadowCoord;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 inp  = vec4(vertex, 1.0);\n" +
                "vec4 pos ;\n" +
                "pos = (mvp * inp);\n" +
                "vUV = uv;\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vShadowCoord = (shadowMVP * inp);\n" +
                "vShadowCoord.y = -(vShadowCoord.y);\n" +
                "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);\n" +
                "pos.y = -(pos.y);\n" +
                "gl_Position = pos;\n" +
                "}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "uniform sampler2D shadowTexture;\n" +
                "uniform float alphaTestThreshold;\n" +
                "uniform float tG;\n" +
                "uniform sampler2D texture_opacity;\n" +
                "uniform float alpha;\n" +
                "uniform mat4 colorTransform;\n" +
                "uniform float tR;\n" +
                "uniform float tB;\n" +
                "uniform float tA;\n" +
                "varying vec4 vShadowCoord;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\n" +
                "if ((color.w < alphaTestThreshold)) {\n" +
                "discard;\n" +
                "}\n" +
                "vec4 colorTranslate  = vec4(tR, tG, tB, tA);\n" +
                "color = ((colorTransform * color) + colorTranslate);\n" +
                "float brightness  = 1.0;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);\n" +
                "float mmin  = 0.978;\n" +
                "float mmax  = 0.988;\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));\n" +
                "float bias  = 0.0035;\n" +
                "float shadowStep  = (depth * 0.1);\n" +
                "float pixel ;\n" +
                "float newBrightness  = brightness;\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "brightness = newBrightness;\n" +
                "brightness = clamp(brightness, 0.5, 1.0);\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "color.w = (color.w * alpha);\n" +
                "gl_FragColor = color;\n" +
                "}"
    );

    /**
     * Groups the lookup that turns the three rendering switches into one enum entry.
     */
    companion object {
        /**
         * Returns the entry whose declared features match the three flags. Callers must bind
         * exactly the uniforms that this entry's sources declare. For example, binding shadowMVP
         * while the entry was chosen with useShadow false has no target in the program. The
         * branches test combinations in the same order as the entries are declared.
         */
        operator fun get(
            hasAlphaMap: Boolean,
            useShadow: Boolean,
            useAlphaTest: Boolean
        ): ShaderProgramSources {
            // Each condition uses the infix and on Booleans, which evaluates both sides but gives
            // the same truth table as &&. This first test matches all three flags being false,
            // which is index 0.
            return if (!hasAlphaMap and !useShadow and !useAlphaTest) {
                // No opacity texture, no shadow and no alpha test: this returns the plainest pair.
                SOURCE0
            } else if (!hasAlphaMap and !useShadow and useAlphaTest) {
                // Alpha test only, index 1: the returned program needs alphaTestThreshold in
                // addition to SOURCE0's uniforms.
                SOURCE1
            } else if (!hasAlphaMap and useShadow and !useAlphaTest) {
                // Shadow only, index 2: the returned program needs shadowMVP in its vertex stage
                // and shadowTexture in its fragment stage.
                SOURCE2
            } else if (!hasAlphaMap and useShadow and useAlphaTest) {
                // Shadow plus alpha test, index 3: the returned program needs alphaTestThreshold,
                // shadowMVP and shadowTexture.
                SOURCE3
            } else if (hasAlphaMap and !useShadow and !useAlphaTest) {
                // Opacity texture only, index 4: the returned program needs texture_opacity bound
                // next to texture.
                SOURCE4
            } else if (hasAlphaMap and !useShadow and useAlphaTest) {
                // Opacity texture plus alpha test, index 5. For example, hasAlphaMap true,
                // useShadow false and useAlphaTest true give 4 + 0 + 1 = 5.
                SOURCE5
            } else if (hasAlphaMap and useShadow and !useAlphaTest) {
                // Opacity texture plus shadow, index 6: the returned program needs texture,
                // texture_opacity, shadowTexture and shadowMVP.
                SOURCE6
            } else if (hasAlphaMap and useShadow and useAlphaTest) {
                // All three flags true, index 7: the returned program needs every uniform that any
                // entry declares.
                SOURCE7
            } else {
                throw IllegalArgumentException()
            }
        }
    }
}
