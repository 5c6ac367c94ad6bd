/*
 * Holds the GLSL vertex and fragment source pairs for a painted-surface material, with one enum
 * constant for each combination of three options and get choosing the pair from three flags. Every
 * pair shares one pipeline. The vertex shader projects the vertex, flips its y, and passes UVs
 * plus a per-vertex lighting factor clamped to 0.5..1. The fragment shader blends a diffuse
 * texture with a light texture, overlays a details layer, takes alpha from a uniform and scales
 * rgb by brightness. Shadow variants add shadow-map taps that darken brightness, color-transform
 * variants add a multiply-and-add on rgb, and alpha-map variants read the details opacity from a
 * separate texture.
 */
package tanks.material.paint.paintmaterial

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Implements ShaderProgramSources by overriding vertex and fragment in each constant. The
 * constants are ordered so that a constant's position equals 4 for an alpha map, plus 2 for
 * shadows, plus 1 for a color transform. The uniform and attribute names inside the strings are
 * the ones the calling code has to bind.
 */
enum class PaintProgramSources : ShaderProgramSources {
    /**
     * Base variant with no opacity texture, no shadow map and no color transform. It reads only
     * mvp, modelView, lightDirectionCameraSpace, uvCorrection, diffuseTexture, lightTexture,
     * detailsTexture and alpha.
     */
    SOURCE0 {
        // gl_Position is mvp times the vertex with y negated, so the projected image is flipped
        // vertically. illumination is the dot product of the normal, taken through the upper 3x3
        // of modelView, with the reversed light direction, clamped to 0.5..1, so a face turned
        // away from the light (negative dot) still gets 0.5. Only the diffuse lookup uses
        // vUVScaled, which is uv times uvCorrection per component; for example, uv (0.5, 0.5) with
        // uvCorrection (2, 1) samples (1.0, 0.5).
        override val vertex =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec2 uvCorrection;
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
vUVScaled = (uv * uvCorrection);
vPosition = pos;
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}"""
        // Below length 1.73 the diffuse color is blended with lightColor as 2*color*light;
        // otherwise the screen form 1-2(1-light)(1-color) is used. Pure white has length about
        // 1.732, so only near-white light texels take the else branch. A light value of 0.5 leaves
        // the color unchanged, for example 2*0.4*0.5 = 0.4. The blend also touches alpha, but
        // alpha is then replaced by the uniform. Since brightness starts at 1, min(illumination,
        // 1) is just illumination, and rgb is scaled by illumination plus a small fixed term per
        // channel.
        override val fragment =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D diffuseTexture;
uniform sampler2D lightTexture;
uniform float alpha;
uniform sampler2D detailsTexture;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, vUVScaled);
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
vec3 environmentColor  = vec3(0.044999998, 0.044999998, 0.023500001);
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    },
    /**
     * Same as SOURCE0, except that the fragment stage also reads colorMultiplier and colorOffset.
     */
    SOURCE1 {
        // Vertex stage identical to SOURCE0's, and it produces no shadow coordinates.
        override val vertex =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec2 uvCorrection;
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
vUVScaled = (uv * uvCorrection);
vPosition = pos;
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}"""
        // The color transform runs after the details mix and the alpha assignment and before
        // lighting, and it changes rgb only. For example, a channel of 0.5 with multiplier 2 and
        // offset -0.25 becomes 0.75, which lighting then scales. Nothing clamps the result, so
        // values outside 0..1 pass on to the brightness multiply.
        override val fragment =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 colorMultiplier;
uniform sampler2D diffuseTexture;
uniform sampler2D lightTexture;
uniform float alpha;
uniform vec3 colorOffset;
uniform sampler2D detailsTexture;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, vUVScaled);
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
vec3 environmentColor  = vec3(0.044999998, 0.044999998, 0.023500001);
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    },
    /**
     * First shadow variant: it adds shadowMVP to the vertex stage and shadowTexture to the
     * fragment stage, with no color transform.
     */
    SOURCE2 {
        // The vertex is also projected with shadowMVP, and its y is negated to match the flipped
        // gl_Position. Its x and y are then mapped from -1..1 to 0..1 so they can index the shadow
        // texture: x = -1 gives 0, x = 0 gives 0.5 and x = 1 gives 1. The z and w components are
        // passed on unchanged for the fragment-stage depth test.
        override val vertex =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec2 uvCorrection;
uniform mat4 shadowMVP;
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
vUVScaled = (uv * uvCorrection);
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
}"""
        // Brightness is darkened by four shadow-map taps at small fixed offsets around
        // vShadowCoord.xy. Each tap whose stored x value is below the fragment's shadow z
        // (remapped from -1..1 to 0..1, minus bias 0.0035) subtracts shadowStep. shadowStep is 0.1
        // times depth, and depth falls linearly from 1 at gl_FragCoord.z <= 0.978 to 0 at >=
        // 0.988; for example, z = 0.983 gives depth 0.5 and a step of 0.05. At z <= 0.978 with all
        // four taps occluded, brightness drops to 0.6. The later clamp and the min with
        // illumination keep the factor within 0.5..1.
        override val fragment =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D diffuseTexture;
uniform sampler2D lightTexture;
uniform sampler2D shadowTexture;
uniform float alpha;
uniform sampler2D detailsTexture;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, vUVScaled);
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
vec3 environmentColor  = vec3(0.044999998, 0.044999998, 0.023500001);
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
    },
    /**
     * Combines the shadow taps of SOURCE2 with the color transform of SOURCE1.
     */
    SOURCE3 {
        // Vertex stage identical to SOURCE2's, so shadowMVP must be bound for this program.
        override val vertex =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec2 uvCorrection;
uniform mat4 shadowMVP;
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
vUVScaled = (uv * uvCorrection);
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
}"""
        // The color transform comes before the shadow taps, so shadows scale the transformed rgb
        // and not the raw one. The result is (color*multiplier + offset) times the brightness
        // factor, so the offset is also dimmed in shadow.
        override val fragment =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 colorMultiplier;
uniform sampler2D diffuseTexture;
uniform sampler2D lightTexture;
uniform sampler2D shadowTexture;
uniform float alpha;
uniform vec3 colorOffset;
uniform sampler2D detailsTexture;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, vUVScaled);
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
vec3 environmentColor  = vec3(0.044999998, 0.044999998, 0.023500001);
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
    },
    /**
     * First alpha-map variant: the weight of the details layer comes from detailsTexture_opacity,
     * not from the alpha of detailsTexture.
     */
    SOURCE4 {
        // Vertex stage matches SOURCE0's.
        override val vertex =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec2 uvCorrection;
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
vUVScaled = (uv * uvCorrection);
vPosition = pos;
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}"""
        // detailsColor takes its rgb from detailsTexture and its weight from the red channel of
        // detailsTexture_opacity, both sampled at the unscaled vUV. An opacity of 0 keeps the lit
        // diffuse color, 1 replaces it with the details color, and 0.25 gives 75% diffuse and 25%
        // details. The rest of the pipeline is SOURCE0's.
        override val fragment =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D diffuseTexture;
uniform sampler2D lightTexture;
uniform sampler2D detailsTexture_opacity;
uniform float alpha;
uniform sampler2D detailsTexture;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, vUVScaled);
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
vec3 environmentColor  = vec3(0.044999998, 0.044999998, 0.023500001);
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    },
    /**
     * Alpha map plus color transform, without shadows.
     */
    SOURCE5 {
        // Same vertex stage as SOURCE0.
        override val vertex =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec2 uvCorrection;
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
vUVScaled = (uv * uvCorrection);
vPosition = pos;
vec3 normalCameraSpace ;
normalCameraSpace = (mat3(modelView) * normal);
illumination = clamp(dot(normalCameraSpace, -(lightDirectionCameraSpace)), 0.5, 1.0);
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}"""
        // Reads detailsTexture_opacity and both colorMultiplier and colorOffset, so all three have
        // to be bound for this program besides the base uniforms.
        override val fragment =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 colorMultiplier;
uniform sampler2D diffuseTexture;
uniform sampler2D lightTexture;
uniform sampler2D detailsTexture_opacity;
uniform float alpha;
uniform vec3 colorOffset;
uniform sampler2D detailsTexture;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, vUVScaled);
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
vec3 environmentColor  = vec3(0.044999998, 0.044999998, 0.023500001);
brightness = min(illumination, clamp(brightness, 0.5, 1.0));
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
gl_FragColor = color;
}"""
    },
    /**
     * Alpha map plus shadows, without color transform.
     */
    SOURCE6 {
        // Same shadow-coordinate vertex stage as SOURCE2.
        override val vertex =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec2 uvCorrection;
uniform mat4 shadowMVP;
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
vUVScaled = (uv * uvCorrection);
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
}"""
        // Shadow sampling is unchanged from SOURCE2, and only the source of the details opacity
        // differs. The details are mixed in before the taps, so shadow darkening applies to the
        // blend of diffuse and details alike.
        override val fragment =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D diffuseTexture;
uniform sampler2D lightTexture;
uniform sampler2D shadowTexture;
uniform sampler2D detailsTexture_opacity;
uniform float alpha;
uniform sampler2D detailsTexture;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, vUVScaled);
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
vec3 environmentColor  = vec3(0.044999998, 0.044999998, 0.023500001);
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
    },
    /**
     * All three options enabled, so this program uses every uniform that the other variants
     * declare.
     */
    SOURCE7 {
        // Same as SOURCE2's vertex stage, including the shadow coordinate remap to 0..1.
        override val vertex =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirectionCameraSpace;
uniform vec2 uvCorrection;
uniform mat4 shadowMVP;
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
vUVScaled = (uv * uvCorrection);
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
}"""
        // Steps run in this order: diffuse and light blend, details mix weighted by
        // detailsTexture_opacity, uniform alpha, color transform, four shadow taps, then
        // brightness scaling with the fixed environment term.
        override val fragment =
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 colorMultiplier;
uniform sampler2D diffuseTexture;
uniform sampler2D lightTexture;
uniform sampler2D shadowTexture;
uniform sampler2D detailsTexture_opacity;
uniform float alpha;
uniform vec3 colorOffset;
uniform sampler2D detailsTexture;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying vec2 vUVScaled;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
vec4 lightColor ;
vec4 detailsColor ;
color = texture2D(diffuseTexture, vUVScaled);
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
vec3 environmentColor  = vec3(0.044999998, 0.044999998, 0.023500001);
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
    };

    /**
     * Maps the three option flags to a source pair, so callers need not name a constant.
     */
    companion object {
        /**
         * Branches are tried top to bottom, and each tests all three flags, so exactly one matches
         * any input; for example, hasAlphaMap true, useShadow false and useColorTransform true
         * select SOURCE5. The eight branches cover every combination, so the else branch is never
         * reached; it is there only because a when used as a value must be exhaustive.
         */
        operator fun get(hasAlphaMap: Boolean, useShadow: Boolean, useColorTransform: Boolean): ShaderProgramSources = when {
            // With no flag set, the base program is returned. Its fragment stage declares neither
            // shadowTexture, detailsTexture_opacity nor the color transform uniforms.
            !hasAlphaMap and !useShadow and !useColorTransform -> SOURCE0
            !hasAlphaMap and !useShadow and useColorTransform -> SOURCE1
            !hasAlphaMap and useShadow and !useColorTransform -> SOURCE2
            !hasAlphaMap and useShadow and useColorTransform -> SOURCE3
            // From this branch on, hasAlphaMap is true, so each result needs
            // detailsTexture_opacity bound in addition to detailsTexture.
            hasAlphaMap and !useShadow and !useColorTransform -> SOURCE4
            hasAlphaMap and !useShadow and useColorTransform -> SOURCE5
            hasAlphaMap and useShadow and !useColorTransform -> SOURCE6
            // The only branch whose program declares every optional uniform at once.
            hasAlphaMap and useShadow and useColorTransform -> SOURCE7
            else -> throw IllegalArgumentException()
        }
    }
}
