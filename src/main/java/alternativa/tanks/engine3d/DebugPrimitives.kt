/*
 * Base for debug overlays that keep a dynamic mesh of coloured lines and hand it to the renderer.
 * A subclass fills the shared vertex and index lists in fillBuffers when flush is called. render
 * then uploads both buffers if that fill reported data and queues one material entry in the
 * object's render stage. The material passed in by the subclass decides whether vertices are
 * projected through the camera or read as pixel coordinates.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.MaterialEntry
import alternativa.utils.A3D
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

abstract class DebugPrimitives(material: Material) : Object3D() {

    /**
     * Volatile, so a value written by flush is visible to render even when the two run on
     * different threads.
     */
    @Volatile
    private var buffersChanged = false
    private val vertices = FloatArrayList()
    /**
     * Each vertex is six floats: position x, y and z, followed by red, green and blue. This
     * matches the offsets 0 and 3 that both materials read.
     */
    private val vertexBuffer = VertexBufferResource(6, vertices)
    private val indices = ShortArrayList()
    private val indexBuffer = IndexBufferResource(indices)
    private val materialEntry = MaterialEntry(this, material, vertexBuffer, indexBuffer)

    fun flush() {
        buffersChanged = fillBuffers(vertices, indices)
    }

    /**
     * A primitive whose vertex buffer reports no vertices queues nothing. Otherwise it uses the
     * Opaque stage when no renderStage is set.
     */
    override fun render(camera: Camera3D, renderer: Renderer) {
        if (vertexBuffer.vertexCount > 0) {
            if (buffersChanged) {
                vertexBuffer.upload()
                indexBuffer.upload()
            }
            renderer.addMaterialEntry(renderStage ?: Renderer.Stage.Opaque, materialEntry)
        }
    }

    override fun dispose() {
        super.dispose()
        vertexBuffer.dispose()
        indexBuffer.dispose()
    }

    abstract fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList): Boolean

    class LineMaterial(private var lineWidth: Float) : Material() {
        override fun draw(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, indexBuffer: IndexBufferResource, object3d: Object3D) {
            with(renderer) {
                setProgram(LineProgramSources.get())

                A3D.glLineWidth(lineWidth)
                // Combines the camera's view-projection matrix with this object's world matrix
                // into the renderer's scratch matrix, which is passed to the shader as mvp.
                multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, matrix4x4)
                uniform4x4f("mvp", matrix4x4)
                setVertexBuffer("vertex", vertexBuffer, 3, 0)
                setVertexBuffer("color", vertexBuffer, 3, 3)
                drawLines(indexBuffer)
            }
        }
    }

    class Line2DMaterial(private var lineWidth: Float) : Material() {
        override fun draw(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, indexBuffer: IndexBufferResource, object3d: Object3D) {
            with(renderer) {
                setProgram(Line2DProgramSources.get())
                A3D.glLineWidth(lineWidth)
                // No matrix is used here; the shader divides pixel positions by this viewport size
                // to reach device coordinates.
                uniform2f("screenSize", viewportWidth.toFloat(), viewportHeight.toFloat())
                setVertexBuffer("position", vertexBuffer, 3, 0)
                setVertexBuffer("color", vertexBuffer, 3, 3)
                drawLines(indexBuffer)
            }
        }
    }
}
