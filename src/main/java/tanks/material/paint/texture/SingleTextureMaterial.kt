package tanks.material.paint.texture

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * The standard material of a textured mesh: one texture (with its opacity map when it has one),
 * lit by the environment colour and darkened by the shadow map when the object receives shadows.
 * The program variant follows the texture's alpha map and the draw's shadow, colour transform and
 * alpha test flags.
 */
open class SingleTextureMaterial(val texture: GLTexture) : StandardMaterial() {

    override val transparent: Boolean = texture.transparent

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources =
        SingleTextureProgramSources[texture.hasAlphaMap, useShadowMap, useColorTransform, useAlphaTest]

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // An opacity-mapped texture also binds "texture_opacity".
        texture.attach(renderer, "texture")
        val shadows = renderer.shadows
        // The same condition as the variant choice in StandardMaterial.draw.
        if (shadows.enabled && object3d.receiveShadow) {
            shadows.texture.attach(renderer, "shadowTexture")
            multiplyMM4(shadows.viewProjection, object3d.worldMatrix, renderer.matrix4x4)
            renderer.uniform4x4f("shadowMVP", renderer.matrix4x4)
        }
    }
}
