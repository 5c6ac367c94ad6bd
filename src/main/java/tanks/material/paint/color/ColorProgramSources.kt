/*
 * Supplies the one shader pair for solid-color drawing. The vertex shader only transforms the
 * position by mvp and negates clip-space y, with no UV or varyings. The fragment shader outputs
 * solidColor with the alpha uniform, both set by ColorMaterial.
 */
package tanks.material.paint.color

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class ColorProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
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
attribute vec3 vertex;
void main(void) {
vec4 pos  = vec4(vertex, 1.0);
pos = (mvp * pos);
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
uniform vec3 solidColor;
uniform float alpha;
void main(void) {
vec4 color  = vec4(solidColor, alpha);
gl_FragColor = color;
}
        """.trimIndent()
    );

    companion object {
        /**
         * get takes no flags, so every caller receives SOURCE0.
         */
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }

}
