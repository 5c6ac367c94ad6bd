/*
 * One draw item that pairs an object with a material and its vertex and index buffers. draw hands
 * all four to the material. castShadow and renderLinearDepth render depth from the same buffers,
 * using the shadow view-projection or the camera's view-projection. Subclasses may override any of
 * the three.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.programs.DepthProgramSources
import alternativa.engine3d.gles.programs.LinearDepthProgramSources
import alternativa.engine3d.materials.Material
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

open class MaterialEntry(var object3d: Object3D,
                         var material: Material = Material(),
                         var vertexBuffer: VertexBufferResource = emptyVBO,
                         var indexBuffer: IndexBufferResource = emptyIBO) {

    open fun draw(renderer: Renderer, camera: Camera3D) {
        material.draw(renderer, camera, vertexBuffer, indexBuffer, object3d)
    }

    open fun castShadow(renderer: Renderer, camera: Camera3D) {
        renderer.renderDepth(DepthProgramSources.get(), camera, object3d, renderer.shadows.viewProjection, vertexBuffer, indexBuffer)
    }

    open fun renderLinearDepth(renderer: Renderer, camera: Camera3D) {
        renderer.renderDepth(LinearDepthProgramSources.get(), camera, object3d, camera.viewProjectionMatrix, vertexBuffer, indexBuffer)
    }

    /**
     * Placeholder buffers shared by every entry built without its own buffers.
     */
    private companion object {
        val emptyVBO = VertexBufferResource(1)
        val emptyIBO = IndexBufferResource()
    }
}
