/*
 * Collects 3D line segments between flushes and turns them into a line-list mesh for
 * DebugPrimitives to draw. Callers queue segments with add, and flush then calls fillBuffers.
 * fillBuffers copies the queued floats into the shared vertex list, extends the index list and
 * empties the queue, so each flush draws only what was added since the previous one.
 */
package alternativa.tanks.engine3d

import alternativa.math.Vector3
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

class DebugLines(private val maxLines: Int, lineWidth: Float) : DebugPrimitives(DebugPrimitives.LineMaterial(lineWidth)) {

    private var linesCount = 0
    private var maxLinesCount = 0
    private val linesData = FloatArrayList()

    /**
     * Writes two vertices of six floats each: the position, then the red, green and blue of color.
     * Once maxLines segments are queued, further calls are ignored until fillBuffers empties the
     * queue.
     */
    fun add(begin: Vector3, end: Vector3, color: Int) {
        if (linesCount >= maxLines) return
        linesData.add(begin.x)
        linesData.add(begin.y)
        linesData.add(begin.z)
        linesData.add(red(color))
        linesData.add(green(color))
        linesData.add(blue(color))
        linesData.add(end.x)
        linesData.add(end.y)
        linesData.add(end.z)
        linesData.add(red(color))
        linesData.add(green(color))
        linesData.add(blue(color))
        ++linesCount
    }

    override fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList): Boolean {
        vertices.elementsCount = 0
        indices.elementsCount = 0
        return if (linesCount > 0) {
            vertices.ensureCapacity(linesData.elementsCount)
            System.arraycopy(linesData.buffer, 0, vertices.buffer, 0, linesData.elementsCount)
            vertices.elementsCount = linesData.elementsCount

            // Each segment gets two indices, each pointing at its own vertex. Three segments give
            // indices 0 to 5, and with maxLinesCount at 2 only indices 4 and 5 are written.
            val indicesCount = linesCount * 2
            indices.ensureCapacity(indicesCount)
            // Indices below maxLinesCount * 2 are kept in the buffer from earlier calls
            for (i in maxLinesCount * 2 until indicesCount) indices.buffer[i] = i.toShort()
            if (linesCount > maxLinesCount) maxLinesCount = linesCount
            indices.elementsCount = indicesCount
            linesCount = 0
            linesData.elementsCount = 0
            true
        } else false
    }
}
