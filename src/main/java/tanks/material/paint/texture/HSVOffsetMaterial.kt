/*
 * Recolours a texture on the GPU with adjustable hue and saturation. The two setters only store
 * the offsets in fields; setProgramParams reads them at each call and passes them to the shader as
 * uniforms, so a change shows from the next draw. getProgramSources hands out the same
 * ProgramSources object whatever the flags, and its fragment stage does the HSV round trip for
 * each texel.
 */
package tanks.material.paint.texture

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * A texture material that recolours its texels in HSV space: the hue turns by the hue offset (in
 * whole turns, so -1/3 turns green into red) and the saturation moves by the saturation offset,
 * clamped to 0..1. It has one program, without shadows, colour transform or alpha test.
 */
class HSVOffsetMaterial(texture: GLTexture) : SingleTextureMaterial(texture) {

    /**
     * Zero offsets leave hue and saturation as sampled, so a new material draws its texture
     * unchanged apart from rounding.
     */
    private var hueOffset = 0f
    private var saturationOffset = 0f

    /**
     * Not range-checked: the shader wraps the sum with fract, so an offset of 1.25 acts as 0.25.
     */
    fun setHueOffset(value: Float) {
        hueOffset = value
    }

    /**
     * Any value is accepted; the shader clamps the result, so a saturation of 0.8 plus 0.5 gives
     * 1.
     */
    fun setSaturationOffset(value: Float) {
        saturationOffset = value
    }

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources = ProgramSources

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // These uniform names must match the declarations in the fragment source, or the offsets
        // do not reach the shader.
        renderer.uniform1f("hueOffset", hueOffset)
        renderer.uniform1f("saturationOffset", saturationOffset)
    }

    /**
     * The vertex stage is that of SingleTextureProgramSources.SOURCE0 (clip-space Y negated).
     */
    object ProgramSources : ShaderProgramSources {
        /**
         * vUV carries the texture coordinate unchanged to the fragment stage, whose varying has
         * the same name.
         */
        override val vertex: String = """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform mat4 mvp;
            attribute vec2 uv;
            attribute vec3 vertex;
            varying vec2 vUV;
            void main(void) {
            vec4 pos = (mvp * vec4(vertex, 1.0));
            vUV = uv;
            pos.y = -(pos.y);
            gl_Position = pos;
            }
        """.trimIndent()

        /**
         * The small e keeps the divisions finite: a grey texel has d = 0, so its saturation comes
         * out 0. The output alpha is the texel's alpha times the alpha uniform.
         */
        override val fragment: String = """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform float alpha;
            uniform float hueOffset;
            uniform float saturationOffset;
            varying vec2 vUV;
            vec3 rgbToHsv(vec3 c) {
            vec4 k = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);
            vec4 p = mix(vec4(c.bg, k.wz), vec4(c.gb, k.xy), step(c.b, c.g));
            vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));
            float d = q.x - min(q.w, q.y);
            float e = 1.0e-4;
            return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);
            }
            vec3 hsvToRgb(vec3 c) {
            vec4 k = vec4(1.0, 2.0 / 3.0, 1.0 / 3.0, 3.0);
            vec3 p = abs(fract(c.xxx + k.xyz) * 6.0 - k.www);
            return c.z * mix(k.xxx, clamp(p - k.xxx, 0.0, 1.0), c.y);
            }
            void main(void) {
            vec4 color = texture2D(texture, vUV);
            vec3 hsv = rgbToHsv(color.xyz);
            hsv.x = fract(hsv.x + hueOffset);
            hsv.y = clamp(hsv.y + saturationOffset, 0.0, 1.0);
            color.xyz = hsvToRgb(hsv);
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent()
    }
}
