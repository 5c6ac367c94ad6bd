/*
 * Adds the texture to the camera-aligned sprite drawing path: after the shared uniforms are set,
 * it passes UV offset and scale as one vector and attaches the texture. Subclasses still pick the
 * shader.
 */
package tanks.material.paint.sprite

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.GLTextureActivator

abstract class AbstractSpriteMaterial(
        val texture: GLTexture
) : CameraViewAlignedMaterial() {

    /**
     * Transparency comes from the texture, read once at construction.
     */
    override val transparent = texture.transparent

    override fun setProgramParams(
            renderer: Renderer,
            camera: Camera3D,
            vertexBuffer: VertexBufferResource,
            sprite: Sprite3D
    ) {
        renderer.uniform4f("uvModifier", offsetU, offsetV, scaleU, scaleV)
        texture.attach(renderer as GLTextureActivator, "texture")
    }
}
