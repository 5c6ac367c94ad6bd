/*
 * Holds the two GLSL program pairs used by SegmentMaterial, chosen by whether the texture keeps
 * opacity in a separate map. Both vertex shaders scale the quad by scaleXY, take UVs from the
 * unscaled position divided by planeSize minus uvOffset, and flip clip-space y. Both fragment
 * shaders discard pixels whose unscaled height exceeds segLength and multiply alpha by the alpha
 * uniform.
 */
package alternativa.tanks.battle.weapons.effects.segment

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class SegmentProgramSources(
        override val vertex: String,
        override val fragment: String) : ShaderProgramSources {
    /**
     * Single-texture variant: colour and alpha both come from diffuseTexture. Because UVs use the
     * unscaled vertex, scaling the object stretches the texture rather than repeating it.
     */
    SOURCE0(
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec2 uvOffset;
uniform vec2 scaleXY;
uniform vec2 planeSize;
attribute vec3 vertex;
varying vec2 vUVModified;
varying float vPosition;
void main(void) {
vec4 pos  = vec4(vertex, 1.0);
pos.xy = (pos.xy * scaleXY);
vPosition = vertex.y;
pos = (mvp * pos);
vUVModified = ((vertex.xy / planeSize) - uvOffset);
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform float segLength;
uniform sampler2D diffuseTexture;
uniform float alpha;
varying vec2 vUVModified;
varying float vPosition;
void main(void) {
if ((vPosition > segLength)) {
discard;
}
vec4 color ;
color = texture2D(diffuseTexture, vUVModified);
color.w = (color.w * alpha);
gl_FragColor = color;
}"""),

    /**
     * Alpha-map variant: colour comes from diffuseTexture and opacity from the red channel of
     * diffuseTexture_opacity.
     */
    SOURCE1(
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec2 uvOffset;
uniform vec2 scaleXY;
uniform vec2 planeSize;
attribute vec3 vertex;
varying vec2 vUVModified;
varying float vPosition;
void main(void) {
vec4 pos  = vec4(vertex, 1.0);
pos.xy = (pos.xy * scaleXY);
vPosition = vertex.y;
pos = (mvp * pos);
vUVModified = ((vertex.xy / planeSize) - uvOffset);
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
gl_Position = r;
}""",
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform float segLength;
uniform sampler2D diffuseTexture;
uniform sampler2D diffuseTexture_opacity;
uniform float alpha;
varying vec2 vUVModified;
varying float vPosition;
void main(void) {
if ((vPosition > segLength)) {
discard;
}
vec4 color ;
color = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);
color.w = (color.w * alpha);
gl_FragColor = color;
}""");

    companion object {
        /**
         * The when covers both Boolean values, so every caller gets a program.
         */
        operator fun get(hasAlphaMap: Boolean): ShaderProgramSources = when (hasAlphaMap) {
            false -> SOURCE0
            true -> SOURCE1
        }
    }
}
