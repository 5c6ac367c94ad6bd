/*
 * Holds four GLSL ES program pairs for colorized animated sprites, one per combination of alpha
 * map and alpha test. Every vertex shader transforms the vertex by mvp, maps uv through uvModifier
 * and negates clip-space y. Every fragment shader multiplies opacity by the alpha uniform and adds
 * colorTranslate to the RGB. The companion get is the only selector, and ColorizedAnimatedMaterial
 * calls it with the texture's hasAlphaMap. SOURCE2 and SOURCE3 take opacity from the red channel
 * of a second sampler, texture_opacity, rather than from the main texture's alpha.
 */
package tanks.material.paint.animated.colorized

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant carries its shader text as vertex and fragment. trimIndent drops the blank first
 * and last lines of each literal, so the source starts at the precision block.
 */
enum class ColorizedAnimatedSpriteProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * The UV is uv * uvModifier.zw + uvModifier.xy, picking a sub-rectangle of the texture. For
     * example, uv (1, 0.5) with uvModifier (0.25, 0, 0.25, 1) gives (0.5, 0.5). Negating y mirrors
     * the output vertically and so reverses on-screen triangle winding. In the fragment, a texel
     * with rgb (0.2, 0.4, 0.6) and colorTranslate (0.1, 0, 0) becomes (0.3, 0.4, 0.6).
     */
    SOURCE0(
        vertex =  """
#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec4 uvModifier;
attribute vec2 uv;
attribute vec3 vertex;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec4 pos  = vec4(vertex, 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}
        """.trimIndent(),
        fragment = """
#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform vec3 colorTranslate;
uniform float alpha;
varying vec2 vUV;
void main(void) {
vec4 color ;
color = texture2D(texture, vUV);
color.w = (color.w * alpha);
color.xyz = (color.xyz + colorTranslate);
gl_FragColor = color;
}
        """.trimIndent()
    ),SOURCE1(
        vertex =  """
#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec4 uvModifier;
attribute vec2 uv;
attribute vec3 vertex;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec4 pos  = vec4(vertex, 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}
        """.trimIndent(),
        fragment = """
#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform vec3 colorTranslate;
uniform float alpha;
varying vec2 vUV;
void main(void) {
vec4 color ;
color = texture2D(texture, vUV);
color.w = (color.w * alpha);
color.xyz = (color.xyz + colorTranslate);
gl_FragColor = color;
}
        """.trimIndent()
    ),SOURCE2(
        vertex =  """
#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec4 uvModifier;
attribute vec2 uv;
attribute vec3 vertex;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec4 pos  = vec4(vertex, 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}
        """.trimIndent(),
        fragment = """
#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform vec3 colorTranslate;
uniform sampler2D texture_opacity;
uniform float alpha;
varying vec2 vUV;
void main(void) {
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
color.w = (color.w * alpha);
color.xyz = (color.xyz + colorTranslate);
gl_FragColor = color;
}
        """.trimIndent()
    ),SOURCE3(
        vertex =  """
#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec4 uvModifier;
attribute vec2 uv;
attribute vec3 vertex;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec4 pos  = vec4(vertex, 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}
        """.trimIndent(),
        fragment = """
#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform vec3 colorTranslate;
uniform sampler2D texture_opacity;
uniform float alpha;
varying vec2 vUV;
void main(void) {
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
color.w = (color.w * alpha);
color.xyz = (color.xyz + colorTranslate);
gl_FragColor = color;
}
        """.trimIndent()
    );

    companion object {
        // Picks the shader variant for the combination of alpha map and alpha test
        fun get(
            hasAlphaMap: Boolean, useAlphaTest: Boolean
        ): ShaderProgramSources {
            // The branches are checked in order, and each one matches exactly one pair of flags.
            return when {
                !hasAlphaMap && !useAlphaTest -> {
                    SOURCE0
                }
                !hasAlphaMap && useAlphaTest -> {
                    SOURCE1
                }
                // With an alpha map and no alpha test, the choice is SOURCE2, which samples
                // texture_opacity for opacity.
                hasAlphaMap && !useAlphaTest -> {
                    SOURCE2
                }
                hasAlphaMap && useAlphaTest -> {
                    SOURCE3
                }
                else -> {
                    // The four branches cover every Boolean pair. The else is still needed because
                    // Kotlin cannot prove a subject-less when exhaustive when it is used as an
                    // expression.
                    throw IllegalArgumentException()
                }
            }
        }
    }

}
