/*
 * Holds vertex and fragment shader pairs for eight sprite variants, and get picks one from three
 * flags. Every vertex shader is the same. It pushes each vertex out along cameraRight and cameraUp
 * by its size times its uv-derived offset, so the quad faces the camera, and then flips clip-space
 * y. The fragment shaders differ in three ways: they may take opacity from a second texture,
 * discard fragments below a threshold, or apply a color multiply and offset. The variant index
 * works as a bit pattern, with alpha map = 4, color transform = 2 and alpha test = 1.
 */
package tanks.material.paint.composedSprite

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Prepended to every shader. It selects highp when the GLSL ES macro signals high fragment
 * precision and mediump otherwise.
 */
private const val precision = "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
    "precision mediump float;\n" +
    "precision mediump int;\n" +
    "#else\n" +
    "precision highp float;\n" +
    "precision highp int;\n" +
    "#endif"

/**
 * The uniform and attribute names declared here must match the names ComposedSpriteMaterial sets,
 * such as mvp, cameraUp, cameraRight, alpha, alphaTestThreshold, texture, vertex, uv and size.
 */
internal enum class ComposedSpriteProgramSources(override val vertex: String,
                                                 override val fragment: String) : ShaderProgramSources {

    /**
     * The base variant has no alpha map, no color transform and no alpha test. The vertex anchor
     * sits at bottom-center, because origin is (0.5, 0) and v is negated. For size (2, 3) and uv
     * (1, 1), uvI − origin is (0.5, −1), so the offset is (1, −3) and the corner lands at vertex +
     * 1·right + 3·up. The fragment shader samples at (u, 1 − v) and multiplies the texel alpha by
     * the alpha uniform.
     */
    SOURCE0(
        """$precision
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform vec3 cameraRight;
attribute vec2 uv;
attribute vec2 size;
attribute vec3 vertex;
varying vec2 vUV;
void main(void) {
vec2 origin  = vec2(0.5, 0.0);
vec2 uvI  = vec2(uv.x, -(uv.y));
vec3 offset  = vec3((size * (uvI - origin)), 0.0);
vec4 pos  = vec4(((vertex + (offset.x * cameraRight)) - (offset.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = uv;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        """$precision
uniform sampler2D texture;
uniform float alpha;
varying vec2 vUV;
void main(void) {
vec4 color ;
float one  = 1.0;
vec2 uv  = vec2(vUV.x, (one - vUV.y));
color = texture2D(texture, uv);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * Adds the alpha test before alpha is scaled, so the threshold judges the texel's own alpha.
     * With a threshold of 0.5, a texel with alpha 0.4 is discarded. A texel with alpha 0.6 under
     * an alpha uniform of 0.5 is kept and outputs 0.3.
     */
    SOURCE1(
        """$precision
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform vec3 cameraRight;
attribute vec2 uv;
attribute vec2 size;
attribute vec3 vertex;
varying vec2 vUV;
void main(void) {
vec2 origin  = vec2(0.5, 0.0);
vec2 uvI  = vec2(uv.x, -(uv.y));
vec3 offset  = vec3((size * (uvI - origin)), 0.0);
vec4 pos  = vec4(((vertex + (offset.x * cameraRight)) - (offset.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = uv;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        """$precision
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float alpha;
varying vec2 vUV;
void main(void) {
vec4 color ;
float one  = 1.0;
vec2 uv  = vec2(vUV.x, (one - vUV.y));
color = texture2D(texture, uv);
if ((color.w < alphaTestThreshold)) {
discard;
}
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * Applies the color transform to RGB only, as rgb·colorMultiplier + colorOffset. For example,
     * 0.5·2 + 0.1 gives 1.1. Alpha is still scaled by the alpha uniform alone.
     */
    SOURCE2(
        """$precision
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform vec3 cameraRight;
attribute vec2 uv;
attribute vec2 size;
attribute vec3 vertex;
varying vec2 vUV;
void main(void) {
vec2 origin  = vec2(0.5, 0.0);
vec2 uvI  = vec2(uv.x, -(uv.y));
vec3 offset  = vec3((size * (uvI - origin)), 0.0);
vec4 pos  = vec4(((vertex + (offset.x * cameraRight)) - (offset.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = uv;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        """$precision
uniform sampler2D texture;
uniform vec3 colorMultiplier;
uniform float alpha;
uniform vec3 colorOffset;
varying vec2 vUV;
void main(void) {
vec4 color ;
float one  = 1.0;
vec2 uv  = vec2(vUV.x, (one - vUV.y));
color = texture2D(texture, uv);
color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),

    /**
     * Tests alpha first and transforms color afterwards, so discarded fragments never reach the
     * transform.
     */
    SOURCE3(
        """$precision
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform vec3 cameraRight;
attribute vec2 uv;
attribute vec2 size;
attribute vec3 vertex;
varying vec2 vUV;
void main(void) {
vec2 origin  = vec2(0.5, 0.0);
vec2 uvI  = vec2(uv.x, -(uv.y));
vec3 offset  = vec3((size * (uvI - origin)), 0.0);
vec4 pos  = vec4(((vertex + (offset.x * cameraRight)) - (offset.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = uv;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        """$precision
uniform sampler2D texture;
uniform vec3 colorMultiplier;
uniform float alphaTestThreshold;
uniform float alpha;
uniform vec3 colorOffset;
varying vec2 vUV;
void main(void) {
vec4 color ;
float one  = 1.0;
vec2 uv  = vec2(vUV.x, (one - vUV.y));
color = texture2D(texture, uv);
if ((color.w < alphaTestThreshold)) {
discard;
}
color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),

    /**
     * Takes RGB from texture and opacity from the red channel of texture_opacity. The main
     * texture's own alpha channel is ignored here.
     */
    SOURCE4(
        """$precision
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform vec3 cameraRight;
attribute vec2 uv;
attribute vec2 size;
attribute vec3 vertex;
varying vec2 vUV;
void main(void) {
vec2 origin  = vec2(0.5, 0.0);
vec2 uvI  = vec2(uv.x, -(uv.y));
vec3 offset  = vec3((size * (uvI - origin)), 0.0);
vec4 pos  = vec4(((vertex + (offset.x * cameraRight)) - (offset.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = uv;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        """$precision
uniform sampler2D texture;
uniform sampler2D texture_opacity;
uniform float alpha;
varying vec2 vUV;
void main(void) {
vec4 color ;
float one  = 1.0;
vec2 uv  = vec2(vUV.x, (one - vUV.y));
color = vec4(texture2D(texture, uv).xyz, texture2D(texture_opacity, uv).x);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * Here the alpha test compares the opacity-map value, not the main texture's alpha, against
     * the threshold.
     */
    SOURCE5(
        """$precision
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform vec3 cameraRight;
attribute vec2 uv;
attribute vec2 size;
attribute vec3 vertex;
varying vec2 vUV;
void main(void) {
vec2 origin  = vec2(0.5, 0.0);
vec2 uvI  = vec2(uv.x, -(uv.y));
vec3 offset  = vec3((size * (uvI - origin)), 0.0);
vec4 pos  = vec4(((vertex + (offset.x * cameraRight)) - (offset.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = uv;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        """$precision
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform sampler2D texture_opacity;
uniform float alpha;
varying vec2 vUV;
void main(void) {
vec4 color ;
float one  = 1.0;
vec2 uv  = vec2(vUV.x, (one - vUV.y));
color = vec4(texture2D(texture, uv).xyz, texture2D(texture_opacity, uv).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * Combines the opacity map with the color transform, and the transform leaves the
     * opacity-derived alpha unchanged.
     */
    SOURCE6(
        """$precision
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform vec3 cameraRight;
attribute vec2 uv;
attribute vec2 size;
attribute vec3 vertex;
varying vec2 vUV;
void main(void) {
vec2 origin  = vec2(0.5, 0.0);
vec2 uvI  = vec2(uv.x, -(uv.y));
vec3 offset  = vec3((size * (uvI - origin)), 0.0);
vec4 pos  = vec4(((vertex + (offset.x * cameraRight)) - (offset.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = uv;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        """$precision
uniform sampler2D texture;
uniform vec3 colorMultiplier;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform vec3 colorOffset;
varying vec2 vUV;
void main(void) {
vec4 color ;
float one  = 1.0;
vec2 uv  = vec2(vUV.x, (one - vUV.y));
color = vec4(texture2D(texture, uv).xyz, texture2D(texture_opacity, uv).x);
color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),
    /**
     * Contains all three features, in the order opacity lookup, alpha test, color transform, then
     * alpha scaling.
     */
    SOURCE7(
        """$precision
uniform vec3 cameraUp;
uniform mat4 mvp;
uniform vec3 cameraRight;
attribute vec2 uv;
attribute vec2 size;
attribute vec3 vertex;
varying vec2 vUV;
void main(void) {
vec2 origin  = vec2(0.5, 0.0);
vec2 uvI  = vec2(uv.x, -(uv.y));
vec3 offset  = vec3((size * (uvI - origin)), 0.0);
vec4 pos  = vec4(((vertex + (offset.x * cameraRight)) - (offset.y * cameraUp)), 1.0);
pos = (mvp * pos);
vUV = uv;
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
        """$precision
uniform sampler2D texture;
uniform vec3 colorMultiplier;
uniform float alphaTestThreshold;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform vec3 colorOffset;
varying vec2 vUV;
void main(void) {
vec4 color ;
float one  = 1.0;
vec2 uv  = vec2(vUV.x, (one - vUV.y));
color = vec4(texture2D(texture, uv).xyz, texture2D(texture_opacity, uv).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    );

    companion object {
        /**
         * The eight branches cover every flag combination. The else branch is there only because a
         * subject-less when expression must be exhaustive. ComposedSpriteMaterial passes
         * texture.transparent as alphaTest. For example, hasAlphaMap = true, useColorTransform =
         * false and alphaTest = true gives 4 + 0 + 1, which is SOURCE5.
         */
        fun get(hasAlphaMap: Boolean, useColorTransform: Boolean, alphaTest: Boolean): ShaderProgramSources {
            return when {
                !hasAlphaMap && !useColorTransform && !alphaTest -> SOURCE0
                !hasAlphaMap && !useColorTransform &&  alphaTest -> SOURCE1
                !hasAlphaMap &&  useColorTransform && !alphaTest -> SOURCE2
                !hasAlphaMap &&  useColorTransform &&  alphaTest -> SOURCE3
                hasAlphaMap && !useColorTransform && !alphaTest -> SOURCE4
                hasAlphaMap && !useColorTransform &&  alphaTest -> SOURCE5
                hasAlphaMap &&  useColorTransform && !alphaTest -> SOURCE6
                hasAlphaMap &&  useColorTransform &&  alphaTest -> SOURCE7
                else -> throw IllegalArgumentException()
            }
        }
    }
}
