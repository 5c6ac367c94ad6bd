/*
 * Holds the GLSL source for the omni light glow as an enum that implements ShaderProgramSources.
 * It has one variant, and get() returns it.
 */
package alternativa.engine3d.lights

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class OmniLightProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * The vertex shader scales unit-sphere vertices by attenuation.y and sets alpha from how
     * directly the surface faces the camera: clamp(dot), raised to the 8th power, times intensity
     * times 0.3. A dot of 0.9 with intensity 1 gives about 0.129. Alpha then fades with camera
     * distance through (d − 1000) / 1000, clamped to 0..1. That makes the glow invisible within
     * 1000 units, half strength at 1500 and full strength from 2000. The shader flips clip-space
     * y. The fragment shader outputs the uniform color with that interpolated alpha.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision mediump float;\n" +
            "precision mediump int;\n" +
            "#else\n" +
            "precision highp float;\n" +
            "precision highp int;\n" +
            "#endif\n" +
            "uniform float intensity;\n" +
            "uniform mat4 mvp;\n" +
            "uniform mat4 modelMatrix;\n" +
            "uniform vec3 cameraPosition;\n" +
            "uniform vec2 attenuation;\n" +
            "attribute vec3 vertex;\n" +
            "attribute vec3 normal;\n" +
            "varying float alpha;\n" +
            "void main(void) {\n" +
            "vec4 localPosition  = vec4((vertex * attenuation.y), 1.0);\n" +
            "vec3 normalWorldSpace ;\n" +
            "vec4 positionWorldSpace ;\n" +
            "normalWorldSpace = (mat3(modelMatrix) * normal);\n" +
            "positionWorldSpace = (modelMatrix * localPosition);\n" +
            "vec3 vertexToCamera ;\n" +
            "vertexToCamera = (cameraPosition - positionWorldSpace.xyz);\n" +
            "alpha = clamp(dot(normalize(vertexToCamera), normalWorldSpace), 0.0, 1.0);\n" +
            "alpha = ((pow(alpha, 8.0) * intensity) * 0.3);\n" +
            "float lightAttenuation ;\n" +
            "lightAttenuation = ((length(vertexToCamera) - 1000.0) / 1000.0);\n" +
            "alpha = (alpha * clamp(lightAttenuation, 0.0, 1.0));\n" +
            "vec4 pos ;\n" +
            "pos = (mvp * localPosition);\n" +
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
                "uniform vec3 color;\n" +
                "varying float alpha;\n" +
                "void main(void) {\n" +
                "vec4 outColor  = vec4(color, alpha);\n" +
                "gl_FragColor = outColor;\n" +
                "}"
    );

    companion object {
        /**
         * Always returns SOURCE0, the only variant.
         */
        fun get(): ShaderProgramSources = SOURCE0
    }
}
