/*
 * Renders the track with a texture scrolled along U by distance. It picks a shader from
 * TrackProgramSources by whether the texture has an alpha map and whether colour transform is on;
 * the shadow map and alpha test flags are ignored.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.GLTextureActivator
import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Материал для рисования текстуры поверх гусеницы
 *
 * @property texture текстура.
 */
class TrackMaterial(private val texture: GLTexture) : StandardMaterial() {
    /**
     * Смещение текстуры для анимации.
     */
    var distance = 0f

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources = TrackProgramSources[texture.hasAlphaMap, useColorTransform]

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        // Base parameters are set first, then uvOffset as (distance, 0) and the texture bound to
        // diffuseTexture. The cast throws unless renderer is a GLTextureActivator.
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // Сдвигаем UV
        renderer.uniform2f("uvOffset", distance, 0f)
        texture.attach(renderer as GLTextureActivator, "diffuseTexture")
    }

}
