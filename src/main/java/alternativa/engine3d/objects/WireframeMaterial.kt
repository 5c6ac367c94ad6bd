/*
 * Draws an object's indexed line list in one flat color: it selects the wireframe shader, sets the
 * GL line width, uploads the combined model-view-projection matrix and the color, binds
 * three-float positions and issues the line draw.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.gles.programs.WireframeProgramSources
import alternativa.engine3d.materials.Material
import alternativa.utils.A3D
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

class WireframeMaterial(var color: Int, private val lineWidth: Float) : Material() {

    override fun draw(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource,
        object3d: Object3D,
    ) {
        renderer.setProgram(WireframeProgramSources.get())
        A3D.glLineWidth(lineWidth)
        // The product of the camera's view-projection and the object's world matrix is written
        // into the renderer's reusable matrix and uploaded right after as mvp.
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, renderer.matrix4x4)
        renderer.uniform4x4f("mvp", renderer.matrix4x4)
        renderer.uniform3f("color", red(color), green(color), blue(color))
        renderer.setVertexBuffer("position", vertexBuffer, 3, 0)
        renderer.drawLines(indexBuffer)
    }
}
