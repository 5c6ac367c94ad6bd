/*
 * Holds two GLSL program pairs for the progress plane that differ only in how they sample colour
 * and opacity. SOURCE0 reads alpha from each texture itself, while SOURCE1 takes alpha from the
 * red channel of separate _opacity samplers. Both vertex shaders build a quad around origin in the
 * plane of cameraRight and cameraUp. Both fragment shaders switch to the fill texture inside a
 * disc, and the filled part of that disc grows with progress. get maps the alpha-map flag to the
 * matching variant.
 */
package alternativa.tanks.models.domination.hud.plane

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class ProgressPlaneProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {

    /**
     * The vertex shader scales size*(uv-origin) by perspectiveScale, rotates it by rotation, and
     * flips y in gl_Position. In the fragment shader the border runs from 0.7 at progress 0 to 0.3
     * at progress 1. For example, progress 0.5 gives 0.4*0.5+0.3 = 0.5, so the disc of radius 0.2
     * around (0.5, 0.5) is filled where v exceeds 0.5. At progress 0 nothing is filled, because
     * the disc never reaches past v 0.7. Pixels below alphaTestThreshold are discarded before
     * alpha is applied.
     */
    SOURCE0(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
        fragment = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float alpha;
uniform sampler2D fillTexture;
uniform float progress;
varying vec2 vUV;
void main(void) {
vec4 color ;
vec2 bounds  = vec2(0.3, 0.7);
float border ;
border = (((1.0 - progress) * (bounds.y - bounds.x)) + bounds.x);
vec2 halfVec  = vec2(0.5, 0.5);
float fillRadius  = 0.2;
float distance ;
distance = length((vUV - halfVec));
if (((distance < fillRadius) && (vUV.y > border))) {
color = texture2D(fillTexture, vUV);
}
else {
color = texture2D(texture, vUV);
}
if ((color.w < alphaTestThreshold)) {
discard;
}
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    ),

    /**
     * Same as SOURCE0, except colour comes from the xyz of each sampler and alpha from the x
     * channel of its _opacity partner. This is why ProgressPlane prepares diffuse and opacity
     * textures separately.
     */
    SOURCE1(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
        fragment = """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
uniform sampler2D fillTexture;
uniform sampler2D fillTexture_opacity;
uniform float progress;
varying vec2 vUV;
void main(void) {
vec4 color ;
vec2 bounds  = vec2(0.3, 0.7);
float border ;
border = (((1.0 - progress) * (bounds.y - bounds.x)) + bounds.x);
vec2 halfVec  = vec2(0.5, 0.5);
float fillRadius  = 0.2;
float distance ;
distance = length((vUV - halfVec));
if (((distance < fillRadius) && (vUV.y > border))) {
color = vec4(texture2D(fillTexture, vUV).xyz, texture2D(fillTexture_opacity, vUV).x);
}
else {
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
}
if ((color.w < alphaTestThreshold)) {
discard;
}
color.w = (color.w * alpha);
gl_FragColor = color;
}"""
    );

    companion object {
        /**
         * false picks SOURCE0, the single-texture variant, and true picks SOURCE1.
         */
        fun get(hasAlphaMap: Boolean): ShaderProgramSources = when(hasAlphaMap) {
            false -> SOURCE0
            true -> SOURCE1
            else -> throw IllegalArgumentException()
        }
    }
}
