/*
 * Collects 2D screen-space line segments between flushes and builds a line-list mesh drawn with
 * Line2DMaterial. add queues segments, and fillBuffers, called through flush, copies them to the
 * shared vertex list. It then grows the identity index list and resets the queue, so every flush
 * draws only what was added since the previous one.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.core.Renderer
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

class DebugLines2D(private val maxLines: Int, lineWidth: Float) : DebugPrimitives(DebugPrimitives.Line2DMaterial(lineWidth)) {

    private var linesCount = 0
    private var maxLinesCount = 0
    private val vertexData = FloatArrayList()

    init {
        // Draws in the DebugGuiControls stage instead of the Opaque default that
        // DebugPrimitives.render falls back to.
        renderStage = Renderer.Stage.DebugGuiControls
    }

    /**
     * Coordinates are in pixels for the Line2DMaterial shader, and z is written as 0 to keep the
     * six-float layout used by 3D lines. Calls past maxLines are dropped until the next
     * fillBuffers.
     */
    fun add(x1: Float, y1: Float, x2: Float, y2: Float, color: Int) {
        if (linesCount >= maxLines) return
        vertexData.add(x1)
        vertexData.add(y1)
        vertexData.add(0F)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        vertexData.add(x2)
        vertexData.add(y2)
        vertexData.add(0F)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        ++linesCount
    }

    override fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList): Boolean {
        vertices.elementsCount = 0
        indices.elementsCount = 0
        // With nothing queued, both lists stay empty and false is returned, so flush leaves
        // buffersChanged false and render uploads nothing.
        if (linesCount > 0) {
            vertices.ensureCapacity(vertexData.elementsCount)
            System.arraycopy(vertexData.buffer, 0, vertices.buffer, 0, vertexData.elementsCount)
            vertices.elementsCount = vertexData.elementsCount
            val indicesCount = linesCount * 2
            indices.ensureCapacity(indicesCount)
            // Indices below maxLinesCount * 2 are kept in the buffer from earlier calls
            for (i in maxLinesCount * 2 until indicesCount) {
                indices.buffer[i] = i.toShort()
            }
            if (linesCount > maxLinesCount) maxLinesCount = linesCount
            indices.elementsCount = indicesCount
            vertexData.elementsCount = 0
            linesCount = 0
            return true
        }
        return false
    }
}
