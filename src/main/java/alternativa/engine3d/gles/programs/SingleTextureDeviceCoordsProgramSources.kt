/*
 * Holds a single GLSL ES 1.00 shader pair that draws a texture at positions already given in
 * normalized device coordinates. The vertex stage applies no matrix and leaves Y unflipped,
 * passing uv through to the fragment stage. The fragment stage samples the texture uniform at the
 * interpolated uv, and get() returns the pair.
 */
package alternativa.engine3d.gles.programs

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class SingleTextureDeviceCoordsProgramSources(override val vertex: String, override val fragment: String) :
    ShaderProgramSources {
    /**
     * Because pos is used directly as clip x and y with w = 1, a full-screen quad uses corners
     * from -1 to 1; z is fixed at 0.
     */
    SOURCE0(
        "attribute vec2 pos;\n" +
                "\t\t\t\t  attribute vec2 uv;\n" +
                "\t\t\t\t  varying vec2 vUV;\n" +
                "\t\t\t\t  void main() {\n" +
                "\t\t\t\t  \t  vUV = uv;\n" +
                "\t\t\t\t  \t  gl_Position = vec4(pos, 0.0, 1.0);\n" +
                "\t\t\t\t  }", "  precision mediump float;\n" +
                "\t\t\t\t\tuniform sampler2D texture;\n" +
                "\t\t\t\t\tvarying vec2 vUV;\n" +
                "\t\t\t\t\tvoid main() {\n" +
                "\t\t\t\t\t\tgl_FragColor = texture2D(texture, vUV);\n" +
                "\t\t\t\t\t}\n" +
                "\t\t\t\t\t"
    );

    companion object {
        fun get(): ShaderProgramSources = SOURCE0
    }
}
