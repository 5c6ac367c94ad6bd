/*
 * Supplies the GLSL shaders for 2D debug lines, whose positions are in pixels. The vertex shader
 * scales x and y by the screenSize uniform into the range minus one to one and negates y, so y
 * grows downward. On an 800 by 600 screen, pixel (400, 150) lands at device (0, 0.5), in the upper
 * half. The fragment shader outputs the interpolated vertex colour as opaque.
 */
package alternativa.tanks.engine3d

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class Line2DProgramSources : ShaderProgramSources {

    SOURCE0 {
        override val vertex: String
            get() = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec2 screenSize;
attribute vec3 position;
attribute vec3 color;
varying vec3 vColor;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vColor = color;
vec2 normalizedPosition  = vec2((position.x / screenSize.x), (position.y / screenSize.y));
vec2 devicePosition  = ((2.0 * normalizedPosition) - one.xy);
vec4 r  = vec4(devicePosition.x, -(devicePosition.y), 0.0, 1.0);
gl_Position = r;
}"""

        override val fragment: String
            get() = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
varying vec3 vColor;
void main(void) {
vec4 color  = vec4(vColor, 1.0);
gl_FragColor = color;
}"""
    };

    companion object {
        /**
         * Always returns the single SOURCE0 variant.
         */
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
