/*
 * Supplies the GLSL shaders for 3D debug lines. The vertex shader transforms each vertex by the
 * mvp uniform, which LineMaterial fills from the camera and world matrices, then negates
 * clip-space y before output. The fragment shader writes the vertex colour with full opacity.
 */
package alternativa.tanks.engine3d

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class LineProgramSources : ShaderProgramSources {

    SOURCE0 {
        override val vertex: String
            get() = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
attribute vec3 vertex;
attribute vec3 color;
varying vec3 vColor;
void main(void) {
vColor = color;
vec4 pos  = vec4(vertex, 1.0);
pos = (mvp * pos);
vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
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
         * SOURCE0 is the only variant, so it is always returned.
         */
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
