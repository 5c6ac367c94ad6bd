/*
 * Supplies the four vertex and fragment shader pairs that draw a textured rectangle sized in
 * pixels, and picks one of them from two mirroring flags. Each vertex shader scales the unit uv
 * square by sizeInPixels and moves it with the 3x3 matrix, using only the xy of the product. It
 * then divides by screenSize and maps the result to clip space with y negated, so pixel
 * coordinates start at the top-left corner and grow downward. All four fragment shaders are the
 * same, and the pairs differ only in how the texture coordinate handed on is mirrored.
 */
package alternativa.engine3d.objects

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class TexturedRectProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {

    /**
     * Texture coordinates pass through unchanged. In every vertex shader, uv (1,1) with
     * sizeInPixels (200,100), an identity matrix and screenSize (400,200) gives pos (200,100,1),
     * normalized (0.5,0.5) and device position (0,0), the screen centre, while uv (0,0) ends at
     * (-1,1), the top-left. Each fragment shader divides rgb by the sampled alpha only when that
     * alpha is above zero, undoing premultiplication without dividing by zero, then scales alpha
     * by the alpha uniform.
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
uniform vec2 sizeInPixels;
uniform mat3 matrix;
uniform vec2 screenSize;
attribute vec2 uv;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec3 pos  = vec3((uv * sizeInPixels), 1.0);
vec2 normalized  = ((matrix * pos).xy / screenSize);
vec2 devicePos  = ((normalized * 2.0) - one.xy);
devicePos.y = -(devicePos.y);
vec4 p  = vec4(devicePos, 0.0, 1.0);
gl_Position = p;
vUV = uv;
}""".trimIndent(),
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
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w > 0.0)) {
color.xyz = (color.xyz / color.w);
}
color.w = (color.w * alpha);
gl_FragColor = color;
}""".trimIndent()
    ),
    /**
     * Flips v as 1 - uv.y, mirroring the image vertically while the rectangle itself stays in
     * place.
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
uniform vec2 sizeInPixels;
uniform mat3 matrix;
uniform vec2 screenSize;
attribute vec2 uv;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec3 pos  = vec3((uv * sizeInPixels), 1.0);
vec2 normalized  = ((matrix * pos).xy / screenSize);
vec2 devicePos  = ((normalized * 2.0) - one.xy);
devicePos.y = -(devicePos.y);
vec4 p  = vec4(devicePos, 0.0, 1.0);
gl_Position = p;
vUV.x = uv.x;
vUV.y = (1.0 - uv.y);
}""".trimIndent(),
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
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w > 0.0)) {
color.xyz = (color.xyz / color.w);
}
color.w = (color.w * alpha);
gl_FragColor = color;
}""".trimIndent()
    ),
    /**
     * Flips u as 1 - uv.x, mirroring the image horizontally.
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
uniform vec2 sizeInPixels;
uniform mat3 matrix;
uniform vec2 screenSize;
attribute vec2 uv;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec3 pos  = vec3((uv * sizeInPixels), 1.0);
vec2 normalized  = ((matrix * pos).xy / screenSize);
vec2 devicePos  = ((normalized * 2.0) - one.xy);
devicePos.y = -(devicePos.y);
vec4 p  = vec4(devicePos, 0.0, 1.0);
gl_Position = p;
vUV.x = (1.0 - uv.x);
vUV.y = uv.y;
}""".trimIndent(),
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
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w > 0.0)) {
color.xyz = (color.xyz / color.w);
}
color.w = (color.w * alpha);
gl_FragColor = color;
}""".trimIndent()
    ),
    /**
     * Flips both u and v, which turns the image by half a turn.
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
uniform vec2 sizeInPixels;
uniform mat3 matrix;
uniform vec2 screenSize;
attribute vec2 uv;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec3 pos  = vec3((uv * sizeInPixels), 1.0);
vec2 normalized  = ((matrix * pos).xy / screenSize);
vec2 devicePos  = ((normalized * 2.0) - one.xy);
devicePos.y = -(devicePos.y);
vec4 p  = vec4(devicePos, 0.0, 1.0);
gl_Position = p;
vUV.x = (1.0 - uv.x);
vUV.y = (1.0 - uv.y);
}""".trimIndent(),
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
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w > 0.0)) {
color.xyz = (color.xyz / color.w);
}
color.w = (color.w * alpha);
gl_FragColor = color;
}""".trimIndent()
    );

    companion object {

        /**
         * mirrorX selects the entries that flip u and mirrorY the ones that flip v, so get(true,
         * false) returns SOURCE2 and get(false, true) returns SOURCE1.
         */
        fun get(mirrorX: Boolean, mirrorY: Boolean): ShaderProgramSources {
            return if (!mirrorX and !mirrorY) {
                SOURCE0
            } else if (!mirrorX and mirrorY) {
                SOURCE1
            } else if (mirrorX and !mirrorY) {
                SOURCE2
            } else if (mirrorX and mirrorY) {
                SOURCE3
            } else {
                throw IllegalArgumentException()
            }
        }
    }
}
