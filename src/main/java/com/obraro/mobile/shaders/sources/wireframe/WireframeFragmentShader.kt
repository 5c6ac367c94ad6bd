/*
 * Supplies GLES20 fragment shader source that paints every fragment the opaque RGB color from the
 * color uniform, at medium float precision.
 */
package com.obraro.mobile.shaders.sources.wireframe

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class WireframeFragmentShader : ShaderSourceProvider {
    /**
     * Returns GLES20 code
     */
    override val source: String
        get() = "precision mediump float;\n\t\tuniform vec3 color;\n\t\tvoid main() {\n\t\t\tgl_FragColor = vec4(color, 1.0);\n\t\t}\n\t\t"
}
