/*
 * Collects screen-space rectangle outlines between flushes and builds them as a line-list mesh
 * drawn with Line2DMaterial. Each rectangle adds four corner vertices. fillBuffers, called through
 * flush, copies these vertices to the shared vertex list and adds eight edge indices for any
 * rectangle slot not filled before. It then resets the queue.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.core.Renderer
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

class DebugRectangles(private val maxRectangles: Int, lineWidth: Float) : DebugPrimitives(DebugPrimitives.Line2DMaterial(lineWidth)) {

    private var maxRectCount = 0
    private var rectCount = 0
    private val vertexData = FloatArrayList()

    init {
        renderStage = Renderer.Stage.DebugGuiControls
    }

    /**
     * The far edges sit at width minus one past the start, so a rectangle at x 10 with width 5
     * spans 10 to 14. Corners are written top-left, bottom-left, bottom-right, then top-right.
     * Calls past maxRectangles are dropped.
     */
    fun add(x: Float, y: Float, width: Float, height: Float, color: Int) {
        if (rectCount >= maxRectangles) return
        val rightPos = width + x - 1F
        val bottomPos = height + y - 1F
        vertexData.add(x)
        vertexData.add(y)
        vertexData.add(0F)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        vertexData.add(x)
        vertexData.add(bottomPos)
        vertexData.add(0F)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        vertexData.add(rightPos)
        vertexData.add(bottomPos)
        vertexData.add(0F)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        vertexData.add(rightPos)
        vertexData.add(y)
        vertexData.add(0F)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        ++rectCount
    }

    override fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList): Boolean {
        vertices.elementsCount = 0
        indices.elementsCount = 0
        return if (rectCount > 0) {
            vertices.ensureCapacity(vertexData.elementsCount)
            System.arraycopy(vertexData.buffer, 0, vertices.buffer, 0, vertexData.elementsCount)
            vertices.elementsCount = vertexData.elementsCount

            val indicesCount = rectCount * 8
            indices.ensureCapacity(indicesCount)
            // Indices of rectangles below maxRectCount are kept in the buffer from earlier calls
            for (i in maxRectCount until rectCount) {
                // Rectangle i owns vertices 4i to 4i+3 and indices 8i to 8i+7. For example,
                // rectangle 2 writes 8, 9, 9, 10, 10, 11, 11, 8 starting at index 16.
                val vi = (i * 4).toShort()
                val indexStartIndex = i * 8
                localIndicies.forEachIndexed { index, localIndex ->
                    indices.buffer[indexStartIndex + index] = (vi + localIndex).toShort()
                }
            }
            if (rectCount > maxRectCount) maxRectCount = rectCount
            indices.elementsCount = indicesCount
            vertexData.elementsCount = 0
            rectCount = 0
            true
        } else false
    }

    companion object {
        /**
         * Pairs of corner offsets, one pair per edge; the last pair closes the outline from the
         * fourth corner back to the first.
         */
        private val localIndicies = shortArrayOf(0, 1, 1, 2, 2, 3, 3, 0)
    }
}
