/*
 * Draws a flat textured quad in the Effects render stage, with a visible height that can be
 * trimmed at runtime. Each instance builds its own vertex buffer, and all segments share one index
 * buffer. Assigning a material copies the width, length and UV offsets into it and wraps it with
 * the buffers in a MaterialEntry, which render submits. Later changes to offsetX, offsetY and
 * length are forwarded to the current material, whose shader discards fragments above length.
 */
package alternativa.tanks.battle.weapons.effects.segment

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.MaterialEntry
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.shortArrayListOf
import com.carrotsearch.hppc.FloatArrayList

open class Segment(val width: Float, maxHeight: Float, material: SegmentMaterial? = null) : Object3D() {
    var material: SegmentMaterial? = material
        set(value) {
            field = value
            value?.let {
                it.planeWidth = width
                it.length = length
                it.offsetX = offsetX
                it.offsetY = offsetY
                // The entry is rebuilt because it captures the material; without this, render
                // would keep drawing the old one.
                materialEntry = MaterialEntry(this, it, vertexBuffer, indexBuffer)
            }
        }
    private val vertexBuffer = createVertexBuffer(width, maxHeight)
    /**
     * Declared after vertexBuffer so the buffer exists when the entry is built. A constructor
     * material skips the setter and gets its width from the init block instead.
     */
    private var materialEntry: MaterialEntry? = createMaterialEntry()
    var offsetX = 0.5f
        set(value) {
            field = value
            material?.offsetX = value
        }
    var offsetY = 0f
        set(value) {
            field = value
            material?.offsetY = value
        }
    var length = 0f
        set(value) {
            field = value
            material?.length = value
        }

    init {
        material?.planeWidth = width
    }

    private fun createMaterialEntry() = material?.let { MaterialEntry(this, it, vertexBuffer, indexBuffer) }

    override fun render(camera: Camera3D, renderer: Renderer) {
        materialEntry?.let { renderer.addMaterialEntry(Renderer.Stage.Effects, it) }
    }

    private companion object {
        /**
         * Two triangles, 0-2-1 and 0-3-2, cover the four corners in the order createVertexBuffer
         * adds them.
         */
        private val indexBuffer by lazy { IndexBufferResource(shortArrayListOf(0, 2, 1, 0, 3, 2)) }

        // Quad of the given width and height, bottom edge centred on the origin
        private fun createVertexBuffer(width: Float, maxHeight: Float): VertexBufferResource {
            val vertices = FloatArrayList()
            val vZ = -5f
            var vX = -width/2f
            var vY = 0f
            vertices.addVertex(vX, vY, vZ)
            vY = maxHeight
            vertices.addVertex(vX, vY, vZ)
            vX = width/2f
            vertices.addVertex(vX, vY, vZ)
            vY = 0f
            vertices.addVertex(vX, vY, vZ)
            return VertexBufferResource(3, vertices)
        }

        private fun FloatArrayList.addVertex(x: Float, y: Float, z: Float) {
            add(x)
            add(y)
            add(z)
        }

    }
}
