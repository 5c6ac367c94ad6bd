/*
 * Holds the eight pairs of GLSL ES vertex and fragment shader sources for one paint material, and
 * picks a pair from three feature flags. Each vertex shader projects the mesh with mvp, flips
 * clip-space Y, passes UVs through and computes a per-vertex light factor. Each fragment shader
 * samples a tiled diffuse texture, blends it with a light texture and a details layer, forces the
 * output alpha, and multiplies by a brightness term. The flags add an opacity texture for the
 * details layer, a four-sample shadow test, or a linear colour transform. The caller must bind the
 * uniforms and samplers that the chosen pair declares.
 */
package tanks.material.paint.paintmaterial

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant's two constructor arguments become the vertex and fragment properties of
 * ShaderProgramSources. The eight constants share one shading core and differ only in the three
 * optional features, so a change to the core has to be copied into every vertex and fragment
 * string. The constant names carry no meaning beyond the mapping in get.
 */
enum class AnimatedPaintProgramSources (
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Base pair with no optional feature; the vertex code here is repeated in every constant. The
     * precision block uses highp when GL_FRAGMENT_PRECISION_HIGH is defined and mediump otherwise.
     * gl_Position is mvp times the vertex with Y negated. vUVScaled is uv times
     * textureCorrection.z. illumination is the dot of the view-space normal with the negated light
     * direction, clamped to 0.5..1. For example, a dot of -0.2 becomes 0.5, so a face turned away
     * from the light is never darker than half, and 0.8 stays 0.8.
     */
    SOURCE0(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec4 textureCorrection;
uniform mat4 modelView;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
varying vec4 vPosition;
varying vec2 vUVScaled;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vUVScaled = (uv * textureCorrection.z);
vPosition = pos;
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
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
uniform sampler2D diffuseTexture;
uniform vec2 translation;
uniform sampler2D lightTexture;
uniform float alpha;
uniform vec4 textureCorrection;
uniform sampler2D detailsTexture;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec2 colorCoord ;
colorCoord = ((fract((vUVScaled / textureCorrection.xy)) * textureCorrection.xy) + translation);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, colorCoord);
lightColor = texture2D(lightTexture, vUV);
detailsColor = texture2D(detailsTexture, vUV);
if ((length(lightColor.xyz) < 1.73)) {
color = ((2.0 * color) * lightColor);
}
else {
color = (one - ((2.0 * (one - lightColor)) * (one - color)));
}
color.xyz = ((color.xyz * (1.0 - detailsColor.w)) + (detailsColor.xyz * detailsColor.w));
color.w = alpha;
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    ),

    /**
     * Same as SOURCE0 plus a colour transform, which needs the colorMultiplier and colorOffset
     * uniforms. The transform runs after alpha is set and after the details blend, but before
     * lighting, and it changes only xyz. Nothing clamps its result. For example, a colour channel
     * of 0.5 with multiplier 2 and offset -0.1 becomes 0.9, and brightness and environmentColor
     * then scale that value. Because alpha is already written, the multiplier and offset cannot
     * change transparency.
     */
    SOURCE1(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec4 textureCorrection;
uniform mat4 modelView;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
varying vec4 vPosition;
varying vec2 vUVScaled;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vUVScaled = (uv * textureCorrection.z);
vPosition = pos;
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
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
uniform vec3 colorMultiplier;
uniform sampler2D diffuseTexture;
uniform vec2 translation;
uniform sampler2D lightTexture;
uniform float alpha;
uniform vec3 colorOffset;
uniform vec4 textureCorrection;
uniform sampler2D detailsTexture;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec2 colorCoord ;
colorCoord = ((fract((vUVScaled / textureCorrection.xy)) * textureCorrection.xy) + translation);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, colorCoord);
lightColor = texture2D(lightTexture, vUV);
detailsColor = texture2D(detailsTexture, vUV);
if ((length(lightColor.xyz) < 1.73)) {
color = ((2.0 * color) * lightColor);
}
else {
color = (one - ((2.0 * (one - lightColor)) * (one - color)));
}
color.xyz = ((color.xyz * (1.0 - detailsColor.w)) + (detailsColor.xyz * detailsColor.w));
color.w = alpha;
color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    ),

    /**
     * Same as SOURCE0 plus shadows, which need the shadowMVP matrix and the shadowTexture sampler.
     * The vertex shader multiplies the raw vertex by shadowMVP, negates Y and maps x and y from
     * -1..1 to 0..1. No divide by w is done. For example, a result of (0.2, 0.4) becomes (0.2,
     * -0.4) and then (0.6, 0.3). z is left unmapped here and is remapped in the fragment test.
     */
    SOURCE2(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform mat4 shadowMVP;
uniform vec4 textureCorrection;
uniform mat4 modelView;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec4 vPosition;
varying vec2 vUVScaled;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vUVScaled = (uv * textureCorrection.z);
vPosition = pos;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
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
uniform sampler2D diffuseTexture;
uniform vec2 translation;
uniform sampler2D lightTexture;
uniform sampler2D shadowTexture;
uniform float alpha;
uniform vec4 textureCorrection;
uniform sampler2D detailsTexture;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec2 colorCoord ;
colorCoord = ((fract((vUVScaled / textureCorrection.xy)) * textureCorrection.xy) + translation);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, colorCoord);
lightColor = texture2D(lightTexture, vUV);
detailsColor = texture2D(detailsTexture, vUV);
if ((length(lightColor.xyz) < 1.73)) {
color = ((2.0 * color) * lightColor);
}
else {
color = (one - ((2.0 * (one - lightColor)) * (one - color)));
}
color.xyz = ((color.xyz * (1.0 - detailsColor.w)) + (detailsColor.xyz * detailsColor.w));
color.w = alpha;
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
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
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    ),

    /**
     * Shadows plus colour transform. The fragment shader reads shadowTexture.x at vShadowCoord.xy
     * plus each of four fixed small offsets. A tap counts as shadowed when the stored value is
     * below (z + 1) / 2 - 0.0035. For z = 0.5 the threshold is 0.7465, so a stored 0.7 is
     * shadowed. Each shadowed tap takes shadowStep off brightness. shadowStep is 0.1 times depth,
     * where depth falls from 1 to 0 as gl_FragCoord.z goes from 0.978 to 0.988. At 0.983, depth is
     * 0.5 and each step is 0.05.
     */
    SOURCE3(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform mat4 shadowMVP;
uniform vec4 textureCorrection;
uniform mat4 modelView;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec4 vPosition;
varying vec2 vUVScaled;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vUVScaled = (uv * textureCorrection.z);
vPosition = pos;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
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
uniform vec3 colorMultiplier;
uniform sampler2D diffuseTexture;
uniform vec2 translation;
uniform sampler2D lightTexture;
uniform sampler2D shadowTexture;
uniform float alpha;
uniform vec3 colorOffset;
uniform vec4 textureCorrection;
uniform sampler2D detailsTexture;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec2 colorCoord ;
colorCoord = ((fract((vUVScaled / textureCorrection.xy)) * textureCorrection.xy) + translation);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, colorCoord);
lightColor = texture2D(lightTexture, vUV);
detailsColor = texture2D(detailsTexture, vUV);
if ((length(lightColor.xyz) < 1.73)) {
color = ((2.0 * color) * lightColor);
}
else {
color = (one - ((2.0 * (one - lightColor)) * (one - color)));
}
color.xyz = ((color.xyz * (1.0 - detailsColor.w)) + (detailsColor.xyz * detailsColor.w));
color.w = alpha;
color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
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
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    ),

    /**
     * Same as SOURCE0 but with an alpha map, which needs the extra detailsTexture_opacity sampler.
     * The blend weight of the details layer comes from the x channel of that texture instead of
     * the w channel of detailsTexture. The colour comes from detailsTexture.xyz as before. The
     * final mix is color times (1 - w) plus details times w. So w = 0 keeps the diffuse result, w
     * = 1 replaces it, and w = 0.25 gives a 75/25 mix.
     */
    SOURCE4(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec4 textureCorrection;
uniform mat4 modelView;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
varying vec4 vPosition;
varying vec2 vUVScaled;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vUVScaled = (uv * textureCorrection.z);
vPosition = pos;
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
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
uniform sampler2D diffuseTexture;
uniform vec2 translation;
uniform sampler2D lightTexture;
uniform sampler2D detailsTexture_opacity;
uniform float alpha;
uniform vec4 textureCorrection;
uniform sampler2D detailsTexture;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec2 colorCoord ;
colorCoord = ((fract((vUVScaled / textureCorrection.xy)) * textureCorrection.xy) + translation);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, colorCoord);
lightColor = texture2D(lightTexture, vUV);
detailsColor = vec4(texture2D(detailsTexture, vUV).xyz, texture2D(detailsTexture_opacity, vUV).x);
if ((length(lightColor.xyz) < 1.73)) {
color = ((2.0 * color) * lightColor);
}
else {
color = (one - ((2.0 * (one - lightColor)) * (one - color)));
}
color.xyz = ((color.xyz * (1.0 - detailsColor.w)) + (detailsColor.xyz * detailsColor.w));
color.w = alpha;
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    ),

    /**
     * Alpha map plus colour transform, with no shadow uniforms. As in every variant, the diffuse
     * lookup tiles a sub-rectangle of size textureCorrection.xy and shifts it by translation. Take
     * uv (0.7, 0.3), z = 2 and xy = (0.5, 0.25). Scaling gives (1.4, 0.6), dividing by xy gives
     * (2.8, 2.4), fract gives (0.8, 0.4), and multiplying by xy gives (0.4, 0.1), plus
     * translation. The light and details textures use the unscaled vUV.
     */
    SOURCE5(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec4 textureCorrection;
uniform mat4 modelView;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
varying vec4 vPosition;
varying vec2 vUVScaled;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vUVScaled = (uv * textureCorrection.z);
vPosition = pos;
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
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
uniform vec3 colorMultiplier;
uniform sampler2D diffuseTexture;
uniform vec2 translation;
uniform sampler2D lightTexture;
uniform sampler2D detailsTexture_opacity;
uniform float alpha;
uniform vec3 colorOffset;
uniform vec4 textureCorrection;
uniform sampler2D detailsTexture;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec2 colorCoord ;
colorCoord = ((fract((vUVScaled / textureCorrection.xy)) * textureCorrection.xy) + translation);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, colorCoord);
lightColor = texture2D(lightTexture, vUV);
detailsColor = vec4(texture2D(detailsTexture, vUV).xyz, texture2D(detailsTexture_opacity, vUV).x);
if ((length(lightColor.xyz) < 1.73)) {
color = ((2.0 * color) * lightColor);
}
else {
color = (one - ((2.0 * (one - lightColor)) * (one - color)));
}
color.xyz = ((color.xyz * (1.0 - detailsColor.w)) + (detailsColor.xyz * detailsColor.w));
color.w = alpha;
color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    ),

    /**
     * Alpha map plus shadows. Brightness starts at 1.0 and at most four steps of up to 0.1 are
     * taken off, so the shadow term can go down to 0.6. The 0.5..1 clamp never cuts it, and the
     * result is then capped by illumination. Take depth 1 with all taps shadowed, giving 0.6. With
     * an illumination of 0.9, the final brightness is 0.6. The colour is scaled by
     * environmentColor plus brightness, here (0.69, 0.69, 0.647). Without shadows, brightness
     * equals illumination.
     */
    SOURCE6(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform mat4 shadowMVP;
uniform vec4 textureCorrection;
uniform mat4 modelView;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec4 vPosition;
varying vec2 vUVScaled;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vUVScaled = (uv * textureCorrection.z);
vPosition = pos;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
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
uniform sampler2D diffuseTexture;
uniform vec2 translation;
uniform sampler2D lightTexture;
uniform sampler2D shadowTexture;
uniform sampler2D detailsTexture_opacity;
uniform float alpha;
uniform vec4 textureCorrection;
uniform sampler2D detailsTexture;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec2 colorCoord ;
colorCoord = ((fract((vUVScaled / textureCorrection.xy)) * textureCorrection.xy) + translation);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, colorCoord);
lightColor = texture2D(lightTexture, vUV);
detailsColor = vec4(texture2D(detailsTexture, vUV).xyz, texture2D(detailsTexture_opacity, vUV).x);
if ((length(lightColor.xyz) < 1.73)) {
color = ((2.0 * color) * lightColor);
}
else {
color = (one - ((2.0 * (one - lightColor)) * (one - color)));
}
color.xyz = ((color.xyz * (1.0 - detailsColor.w)) + (detailsColor.xyz * detailsColor.w));
color.w = alpha;
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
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
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    ),

    /**
     * All three features, so every optional uniform and sampler must be bound. As in every
     * variant, the light texture is blended in by branch. When the length of its rgb is below
     * 1.73, the result is 2 * color * light: a light of 0.5 leaves a colour of 0.6 unchanged, and
     * 0.25 halves it to 0.3. Pure white has a length of about 1.732, so it takes the other branch,
     * 1 - 2 * (1 - light) * (1 - color), which gives 1. The w this produces is overwritten by
     * alpha.
     */
    SOURCE7(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform mat4 shadowMVP;
uniform vec4 textureCorrection;
uniform mat4 modelView;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec4 vPosition;
varying vec2 vUVScaled;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vUVScaled = (uv * textureCorrection.z);
vPosition = pos;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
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
uniform vec3 colorMultiplier;
uniform sampler2D diffuseTexture;
uniform vec2 translation;
uniform sampler2D lightTexture;
uniform sampler2D shadowTexture;
uniform sampler2D detailsTexture_opacity;
uniform float alpha;
uniform vec3 colorOffset;
uniform vec4 textureCorrection;
uniform sampler2D detailsTexture;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec2 colorCoord ;
colorCoord = ((fract((vUVScaled / textureCorrection.xy)) * textureCorrection.xy) + translation);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, colorCoord);
lightColor = texture2D(lightTexture, vUV);
detailsColor = vec4(texture2D(detailsTexture, vUV).xyz, texture2D(detailsTexture_opacity, vUV).x);
if ((length(lightColor.xyz) < 1.73)) {
color = ((2.0 * color) * lightColor);
}
else {
color = (one - ((2.0 * (one - lightColor)) * (one - color)));
}
color.xyz = ((color.xyz * (1.0 - detailsColor.w)) + (detailsColor.xyz * detailsColor.w));
color.w = alpha;
color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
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
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    ),

    /**
     * This semicolon ends the constant list; Kotlin requires it because the enum goes on to
     * declare a companion object.
     */
    ;

    /**
     * Holds the lookup, so callers select a program through the enum type itself.
     */
    companion object {
        /**
         * Declared as operator get, so callers can write AnimatedPaintProgramSources[hasAlphaMap,
         * useShadow, useColorTransform]. The result is typed as the interface, not as the enum.
         */
        operator fun get(
            hasAlphaMap: Boolean,
            useShadow: Boolean,
            useColorTransform: Boolean
        ): ShaderProgramSources {
            // The branches follow a binary index: 4 for hasAlphaMap, 2 for useShadow and 1 for
            // useColorTransform. For example, an alpha map with a colour transform and no shadow
            // gives 4 + 1 = 5, which is SOURCE5. Reordering constants or branches breaks this
            // correspondence.
            return when {
                // No flags gives the base program, which declares only the core uniforms and three
                // samplers.
                !hasAlphaMap && !useShadow && !useColorTransform -> SOURCE0
                !hasAlphaMap && !useShadow && useColorTransform -> SOURCE1
                !hasAlphaMap && useShadow && !useColorTransform -> SOURCE2
                !hasAlphaMap && useShadow && useColorTransform -> SOURCE3
                hasAlphaMap && !useShadow && !useColorTransform -> SOURCE4
                hasAlphaMap && !useShadow && useColorTransform -> SOURCE5
                hasAlphaMap && useShadow && !useColorTransform -> SOURCE6
                // All flags set is the only branch that needs shadowMVP, shadowTexture,
                // detailsTexture_opacity, colorMultiplier and colorOffset together.
                hasAlphaMap and useShadow and useColorTransform -> SOURCE7
                else -> throw IllegalArgumentException()
            }
        }
    }
}
