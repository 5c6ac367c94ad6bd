/*
 * Draws an object's edges as lines in one solid color, with adjustable line width and the object's
 * alpha. The same shader program serves every instance, and the fields can be changed between
 * draws.
 */
package tanks.material.paint.outline

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.materials.Material
import alternativa.utils.A3D
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

class OutlineMaterial(
    var width: Float,
    var red: Float,
    var green: Float,
    var blue: Float
) : Material() {

    override fun draw(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource,
        object3d: Object3D
    ) {
        renderer.setProgram(OutlineProgramSources.get())
        // This sets global GL line-width state, so it stays in effect for later line draws until
        // something else changes it.
        A3D.glLineWidth(width)
        renderer.uniform3f("solidColor", red, green, blue)
        // The model-view-projection is view-projection × world matrix. It is written into the
        // renderer's shared scratch matrix and uploaded right away, before anything else can
        // overwrite it.
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, renderer.matrix4x4)
        renderer.uniform4x4f("mvp", renderer.matrix4x4)
        renderer.uniform1f("alpha", object3d.fullAlpha)
        // Three floats per vertex at offset 0, matching the shader's vec3 position attribute.
        renderer.setVertexBuffer("vertex", vertexBuffer, 3, 0)
        renderer.drawLines(indexBuffer)
    }

}
