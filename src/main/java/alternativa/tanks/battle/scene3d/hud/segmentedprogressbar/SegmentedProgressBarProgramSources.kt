/*
 * Holds GLSL source for the segmented bar. The vertex shader adds uElementPosition to each pixel
 * position, converts the result to clip space with y flipped so pixel rows grow downward, and
 * passes the threshold on. The fragment shader draws uColor fully opaque where the interpolated
 * threshold is at or below uProgress, and fully transparent elsewhere.
 */
package alternativa.tanks.battle.scene3d.hud.segmentedprogressbar

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class SegmentedProgressBarProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Example: on a 1000 by 500 viewport, pixel (250, 125) maps to (-0.5, -0.5), and after the
     * flip to (-0.5, 0.5), the upper-left quadrant. With progress 45, step gives 1 for a threshold
     * of 44.3 and 0 for 46.
     */
    SOURCE0(
        vertex =
            "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                    "precision mediump float;\n" +
                    "precision mediump int;\n" +
                    "#else\n" +
                    "precision highp float;\n" +
                    "precision highp int;\n" +
                    "#endif\n" +
                    "uniform vec2 uScreenSize;\n" +
                    "uniform vec2 uElementPosition;\n" +
                    "attribute vec2 iPosition;\n" +
                    "attribute float iProgress;\n" +
                    "varying float vProgress;\n" +
                    "void main(void) {\n" +
                    "vProgress = iProgress;\n" +
                    "vec2 screenPosition  = (iPosition + uElementPosition);\n" +
                    "vec4 ndc  = vec4((((screenPosition / uScreenSize) * 2.0) - 1.0), 0.5, 1.0);\n" +
                    "ndc.y = -(ndc.y);\n" +
                    "gl_Position = ndc;\n" +
                    "}",
        fragment =
            "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                    "precision mediump float;\n" +
                    "precision mediump int;\n" +
                    "#else\n" +
                    "precision highp float;\n" +
                    "precision highp int;\n" +
                    "#endif\n" +
                    "uniform vec3 uColor;\n" +
                    "uniform float uProgress;\n" +
                    "varying float vProgress;\n" +
                    "void main(void) {\n" +
                    "float alpha  = step(vProgress, uProgress);\n" +
                    "vec4 color  = vec4(uColor, alpha);\n" +
                    "gl_FragColor = color;\n" +
                    "}"
    );

    companion object {
        fun get(): ShaderProgramSources = SOURCE0
    }
}
