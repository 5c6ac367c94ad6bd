/*
 * Holds eight GLSL vertex and fragment source pairs for drawing a textured sprite, and picks one
 * of them from three boolean flags. Every pair shares one vertex shader, which turns a uv
 * attribute and a set of uniforms into a camera-facing quad corner. The fragment shaders differ
 * only in where opacity comes from and in whether low-alpha texels are discarded. Callers go
 * through get, which maps each flag combination to one constant, and then read vertex and fragment
 * through the ShaderProgramSources interface. Compiling these strings and binding their uniforms
 * and the uv attribute happen elsewhere, so the names written in the GLSL must match what that
 * code binds.
 */
package tanks.material.paint.sprite

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant overrides vertex and fragment with literal GLSL. Every shader opens with a
 * preamble that selects highp float and int when GL_FRAGMENT_PRECISION_HIGH is defined, and
 * mediump otherwise. The constants are declared in the binary order of (hasAlphaMap,
 * useColorTransform, useAlphaTest), so the ordinal equals 4*hasAlphaMap + 2*useColorTransform +
 * useAlphaTest, with true counted as 1.
 */
internal enum class SpriteProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {

    /**
     * This constant has no alpha map and no alpha test. The vertex shader scales the corner offset
     * uv - origin by size and perspectiveScale, then rotates it by rotation in radians, as GLSL
     * sin and cos expect. It lays the result along cameraRight and negative cameraUp so the quad
     * faces the camera, applies mvp, and negates y. Example: size (2,4), origin (0.5,0.5), uv
     * (1,1), perspectiveScale 1 and rotation 0 give offset (1,2) and the point cameraRight -
     * 2*cameraUp.
     */
    SOURCE0(
        vertex = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform float perspectiveScale;
uniform float rotation;
uniform vec2 size;
uniform vec2 origin;
uniform vec3 cameraRight;
uniform vec4 uvModifier;
attribute vec2 uv;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec2 offset ;
offset = ((size * (uv - origin)) * perspectiveScale);
float cosRotation ;
float sinRotation ;
cosRotation = cos(rotation);
sinRotation = sin(rotation);
vec2 newPos ;
newPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));
newPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));
vec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        fragment = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
vec4 color ;
color = texture2D(texture, vUV);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * This uses the same vertex shader as SOURCE0. The fragment discards any texel whose sampled
     * alpha is below alphaTestThreshold, and it tests before the alpha uniform scales that value.
     * Example: threshold 0.5, texel alpha 0.6 and alpha 0.5 keep the texel and write alpha 0.3,
     * even though 0.3 is below the threshold.
     */
    SOURCE1(
        vertex = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform float perspectiveScale;
uniform float rotation;
uniform vec2 size;
uniform vec2 origin;
uniform vec3 cameraRight;
uniform vec4 uvModifier;
attribute vec2 uv;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec2 offset ;
offset = ((size * (uv - origin)) * perspectiveScale);
float cosRotation ;
float sinRotation ;
cosRotation = cos(rotation);
sinRotation = sin(rotation);
vec2 newPos ;
newPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));
newPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));
vec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        fragment = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * This constant is chosen when useColorTransform is set without an alpha map or alpha test.
     * Its vertex and fragment text are identical to SOURCE0, so the flag only changes which
     * constant get returns. The shared vUV is uv scaled by uvModifier.zw and then shifted by
     * uvModifier.xy. For example, uvModifier (0.25, 0, 0.5, 0.5) maps uv (1,1) to (0.75, 0.5).
     */
    SOURCE2(
        vertex = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform float perspectiveScale;
uniform float rotation;
uniform vec2 size;
uniform vec2 origin;
uniform vec3 cameraRight;
uniform vec4 uvModifier;
attribute vec2 uv;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec2 offset ;
offset = ((size * (uv - origin)) * perspectiveScale);
float cosRotation ;
float sinRotation ;
cosRotation = cos(rotation);
sinRotation = sin(rotation);
vec2 newPos ;
newPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));
newPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));
vec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        fragment = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
vec4 color ;
color = texture2D(texture, vUV);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * This has the same text as SOURCE1 and is selected when useColorTransform and useAlphaTest
     * are both set without an alpha map.
     */
    SOURCE3(
        vertex = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform float perspectiveScale;
uniform float rotation;
uniform vec2 size;
uniform vec2 origin;
uniform vec3 cameraRight;
uniform vec4 uvModifier;
attribute vec2 uv;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec2 offset ;
offset = ((size * (uv - origin)) * perspectiveScale);
float cosRotation ;
float sinRotation ;
cosRotation = cos(rotation);
sinRotation = sin(rotation);
vec2 newPos ;
newPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));
newPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));
vec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        fragment = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * This constant uses an alpha map. The color channels come from texture, and the opacity comes
     * from the red channel of texture_opacity. Both samplers read at the same vUV, so the opacity
     * map lines up with the color texture's uv layout. The opacity is then scaled by alpha.
     */
    SOURCE4(
        vertex = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform float perspectiveScale;
uniform float rotation;
uniform vec2 size;
uniform vec2 origin;
uniform vec3 cameraRight;
uniform vec4 uvModifier;
attribute vec2 uv;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec2 offset ;
offset = ((size * (uv - origin)) * perspectiveScale);
float cosRotation ;
float sinRotation ;
cosRotation = cos(rotation);
sinRotation = sin(rotation);
vec2 newPos ;
newPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));
newPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));
vec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        fragment = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * With both an alpha map and alpha test, the threshold is compared against the red channel
     * read from texture_opacity, not the color texture's own alpha. The comparison still happens
     * before the alpha uniform is applied.
     */
    SOURCE5(
        vertex = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform float perspectiveScale;
uniform float rotation;
uniform vec2 size;
uniform vec2 origin;
uniform vec3 cameraRight;
uniform vec4 uvModifier;
attribute vec2 uv;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec2 offset ;
offset = ((size * (uv - origin)) * perspectiveScale);
float cosRotation ;
float sinRotation ;
cosRotation = cos(rotation);
sinRotation = sin(rotation);
vec2 newPos ;
newPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));
newPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));
vec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        fragment = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * This has the same text as SOURCE4 and is selected when useColorTransform is also set.
     */
    SOURCE6(
        vertex = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform float perspectiveScale;
uniform float rotation;
uniform vec2 size;
uniform vec2 origin;
uniform vec3 cameraRight;
uniform vec4 uvModifier;
attribute vec2 uv;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec2 offset ;
offset = ((size * (uv - origin)) * perspectiveScale);
float cosRotation ;
float sinRotation ;
cosRotation = cos(rotation);
sinRotation = sin(rotation);
vec2 newPos ;
newPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));
newPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));
vec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        fragment = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * This has the same text as SOURCE5 and is reached only when all three flags are true.
     */
    SOURCE7(
        vertex = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform float perspectiveScale;
uniform float rotation;
uniform vec2 size;
uniform vec2 origin;
uniform vec3 cameraRight;
uniform vec4 uvModifier;
attribute vec2 uv;
varying vec2 vUV;
varying vec4 vPosition;
void main(void) {
vec2 offset ;
offset = ((size * (uv - origin)) * perspectiveScale);
float cosRotation ;
float sinRotation ;
cosRotation = cos(rotation);
sinRotation = sin(rotation);
vec2 newPos ;
newPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));
newPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));
vec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = ((uv * uvModifier.zw) + uvModifier.xy);
vPosition = pos;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        fragment = 
    /* language=glsl */
    """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    );

    companion object {
        /**
         * This returns the constant whose fragment features match the flags, and it never returns
         * null.
         */
        fun get(hasAlphaMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
            // A when without a subject is not checked for exhaustiveness, so Kotlin requires the
            // else branch even though the eight conditions below cover every input.
            return when {
                // Each branch tests all three flags, so each combination matches exactly one line
                // and the order of the branches does not change the result.
                !hasAlphaMap && !useColorTransform && !useAlphaTest -> SOURCE0
                !hasAlphaMap && !useColorTransform && useAlphaTest -> SOURCE1
                !hasAlphaMap && useColorTransform && !useAlphaTest -> SOURCE2
                !hasAlphaMap && useColorTransform && useAlphaTest -> SOURCE3
                hasAlphaMap && !useColorTransform && !useAlphaTest -> SOURCE4
                hasAlphaMap && !useColorTransform && useAlphaTest -> SOURCE5
                hasAlphaMap && useColorTransform && !useAlphaTest -> SOURCE6
                // The word and is the non-short-circuit infix form of the Boolean operator. For
                // plain Boolean values it gives the same result as the && used in the other
                // branches.
                hasAlphaMap and useColorTransform and useAlphaTest -> SOURCE7
                else -> throw IllegalArgumentException()
            }
        }
    }
}
