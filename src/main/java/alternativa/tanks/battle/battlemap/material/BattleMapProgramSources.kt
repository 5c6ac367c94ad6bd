/*
 * Holds two GLSL vertex and fragment pairs for drawing the battle map, chosen by whether shadow
 * mapping is used. Both compute per-vertex lighting from the normal and light direction, sample
 * the texture, force full opacity and scale the color by environmentColor plus a brightness term.
 * The shadowed pair also projects each vertex with shadowMVP and lowers brightness using four
 * shadow-map comparisons. The companion get maps the flag to a constant, and BattleMapMaterial
 * calls it.
 */
package alternativa.tanks.battle.battlemap.material

import com.obraro.mobile.shaders.sources.ShaderProgramSources
import org.intellij.lang.annotations.Language

/**
 * Each constant supplies its vertex and fragment text through the ShaderProgramSources properties.
 * Every stage declares highp when GL_FRAGMENT_PRECISION_HIGH is defined and mediump otherwise.
 */
enum class BattleMapProgramSources(override val vertex: String, override val fragment: String) :
    ShaderProgramSources {
    /**
     * Unshadowed pair. The vertex stage sets illumination to 0.6 plus 0.4 times the clamped dot of
     * the normal with the reversed light direction, which keeps it in 0.6..1.0. A normal facing
     * the light gives 1.0, and one facing away gives 0.6. The stage negates clip-space y before
     * writing gl_Position. The fragment stage sets alpha to 1 and takes brightness as
     * min(illumination, 1.0 clamped to 0.5..1.0), which is just illumination. It then multiplies
     * the texture color by environmentColor plus that brightness on every channel.
     */
    @Language("GLSL")
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision mediump float;\n" +
            "precision mediump int;\n" +
            "#else\n" +
            "precision highp float;\n" +
            "precision highp int;\n" +
            "#endif\n" +
            "uniform mat4 mvp;\n" +
            "uniform vec3 lightDirWorldSpace;\n" +
            "attribute vec2 uv;\n" +
            "attribute vec3 vertex;\n" +
            "attribute vec3 normal;\n" +
            "varying float illumination;\n" +
            "varying vec2 vUV;\n" +
            "void main(void) {\n" +
            "vec4 inp  = vec4(vertex, 1.0);\n" +
            "vec4 pos ;\n" +
            "pos = (mvp * inp);\n" +
            "vUV = uv;\n" +
            "illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));\n" +
            "pos.y = -(pos.y);\n" +
            "gl_Position = pos;\n" +
            "}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "varying float illumination;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = texture2D(texture, vUV);\n" +
                "color.w = one.x;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "float brightness  = 1.0;\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "gl_FragColor = color;\n" +
                "}"
    ),
    /**
     * Shadowed pair. The vertex stage also transforms the vertex by shadowMVP, negates y and
     * remaps x and y from -1..1 to 0..1. The fragment stage clamps gl_FragCoord.z to 0.978..0.988
     * and maps it onto a depth of 1..0, so shadowStep is depth times 0.1. Each of four offset
     * samples lowers brightness by one step when its red value is below the fragment's shadow z
     * (remapped to 0..1) minus 0.0035. For example, z 0.983 gives depth 0.5 and a step of 0.05, so
     * four hits take brightness from 1.0 to 0.8 before the min with illumination.
     */
    @Language("GLSL")
    SOURCE1("#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision mediump float;\n" +
            "precision mediump int;\n" +
            "#else\n" +
            "precision highp float;\n" +
            "precision highp int;\n" +
            "#endif\n" +
            "uniform mat4 mvp;\n" +
            "uniform vec3 lightDirWorldSpace;\n" +
            "uniform mat4 shadowMVP;\n" +
            "attribute vec2 uv;\n" +
            "attribute vec3 vertex;\n" +
            "attribute vec3 normal;\n" +
            "varying vec4 vShadowCoord;\n" +
            "varying float illumination;\n" +
            "varying vec2 vUV;\n" +
            "void main(void) {\n" +
            "vec4 inp  = vec4(vertex, 1.0);\n" +
            "vec4 pos ;\n" +
            "pos = (mvp * inp);\n" +
            "vUV = uv;\n" +
            "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
            "vShadowCoord = (shadowMVP * inp);\n" +
            "vShadowCoord.y = -(vShadowCoord.y);\n" +
            "vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);\n" +
            "illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));\n" +
            "pos.y = -(pos.y);\n" +
            "gl_Position = pos;\n" +
            "}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                "precision mediump float;\n" +
                "precision mediump int;\n" +
                "#else\n" +
                "precision highp float;\n" +
                "precision highp int;\n" +
                "#endif\n" +
                "uniform sampler2D texture;\n" +
                "uniform sampler2D shadowTexture;\n" +
                "varying vec4 vShadowCoord;\n" +
                "varying float illumination;\n" +
                "varying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);\n" +
                "vec4 color ;\n" +
                "color = texture2D(texture, vUV);\n" +
                "color.w = one.x;\n" +
                "vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);\n" +
                "float brightness  = 1.0;\n" +
                "vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);\n" +
                "vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);\n" +
                "vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);\n" +
                "vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);\n" +
                "float mmin  = 0.978;\n" +
                "float mmax  = 0.988;\n" +
                "float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));\n" +
                "float bias  = 0.0035;\n" +
                "float shadowStep  = (depth * 0.1);\n" +
                "float pixel ;\n" +
                "float newBrightness  = brightness;\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;\n" +
                "if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {\n" +
                "newBrightness = (newBrightness - shadowStep);\n" +
                "}\n" +
                "brightness = newBrightness;\n" +
                "brightness = min(illumination, clamp(brightness, 0.5, 1.0));\n" +
                "color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));\n" +
                "gl_FragColor = color;\n" +
                "}"
    );

    companion object {
        /**
         * Returns SOURCE0 for false and SOURCE1 for true. The when covers both Boolean values, so
         * it needs no else branch.
         */
        operator fun get(useShadow: Boolean): ShaderProgramSources {
            return when (useShadow) {
                false -> SOURCE0
                true -> SOURCE1
            }
        }
    }
}
