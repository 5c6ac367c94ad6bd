/*
 * Carries one sprite's drawing values to its CameraViewAlignedMaterial. Sprite3D writes the fields
 * each frame. Draw then copies them onto the material just before handing it the quad buffers and
 * the owning object. This way the material holds the right values even when several sprites point
 * at the same material object, as clones do because clonePropertiesFrom copies the reference.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import tanks.material.paint.sprite.CameraViewAlignedMaterial

class SpriteMaterialEntry(
        object3d: Object3D,
        material: CameraViewAlignedMaterial,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource) : MaterialEntry(object3d, material, vertexBuffer, indexBuffer) {


    /**
     * These fields are internal and are overwritten by Sprite3D.render before each queueing, so
     * the defaults here only matter if the entry is drawn without that step.
     */
    internal var rotation: Float = 0.0f
    internal var originX: Float = 0.5f
    internal var originY: Float = 0.5f
    internal var width: Float = 1.0f
    internal var height: Float = 1.0f
    internal var offsetU: Float = 0.0f
    internal var offsetV: Float = 0.0f
    internal var scaleU: Float = 1.0f
    internal var scaleV: Float = 1.0f

    override fun draw(renderer: Renderer, camera: Camera3D) {
        val material1 = material as CameraViewAlignedMaterial
        material1.originX = originX
        material1.originY = originY
        material1.width = width
        material1.height = height
        material1.rotation = rotation
        material1.offsetU = offsetU
        material1.offsetV = offsetV
        material1.scaleU = scaleU
        material1.scaleV = scaleV
        // The copying must come first, because the material reads these fields during this call.
        material1.draw(renderer, camera, vertexBuffer, indexBuffer, object3d)
    }

    override fun castShadow(renderer: Renderer, camera: Camera3D) {
        // Sprites cast no shadows.
    }

    override fun renderLinearDepth(renderer: Renderer, camera: Camera3D) {
        // Sprites are left out of the depth pass.
    }
}
