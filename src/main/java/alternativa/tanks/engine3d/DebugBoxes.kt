/*
 * Collects wireframe debug boxes during a frame and turns them into line geometry for
 * DebugPrimitives. add transforms the eight corners of a unit cube and appends each as x, y, z
 * plus red, green and blue, so one box takes 48 floats. fillBuffers copies those floats out,
 * writes 24 line indices per box, then empties the pending data. Boxes therefore have to be added
 * again for every frame they should appear.
 */
package alternativa.tanks.engine3d

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

internal class DebugBoxes(private val maxBoxes: Int, lineWidth: Float) : DebugPrimitives(DebugPrimitives.LineMaterial(lineWidth)) {

    companion object {
        private val boxMatrix = Matrix4()

        private val unitBoxVertices = arrayListOf(
                Vector3(-.5f, -.5f, -.5f),
                Vector3(.5f, -.5f, -.5f),
                Vector3(.5f, -.5f, .5f),
                Vector3(-.5f, -.5f, .5f),
                Vector3(-.5f, .5f, -.5f),
                Vector3(.5f, .5f, -.5f),
                Vector3(.5f, .5f, .5f),
                Vector3(-.5f, .5f, .5f)
        )

        private val boxVertices = arrayListOf(
                Vector3(), Vector3(), Vector3(), Vector3(),
                Vector3(), Vector3(), Vector3(), Vector3()
        )

        /**
         * Twelve edges as vertex pairs: the first row rings the y = -0.5 face, the second the y =
         * +0.5 face, the third joins matching corners.
         */
        private val boxIndices = intArrayOf(
                0, 1, 1, 2, 2, 3, 3, 0,
                4, 5, 5, 6, 6, 7, 7, 4,
                0, 4, 1, 5, 2, 6, 3, 7
        )
    }

    private var boxCount = 0
    private val vertexData = FloatArrayList()

    fun add(size: Vector3, transform: Matrix4, color: Int) {
        // Boxes past maxBoxes are dropped without notice until the next fillBuffers resets the
        // count.
        if (boxCount >= maxBoxes) return

        boxCount++

        for (j in boxVertices.indices) {
            val ucr = unitBoxVertices[j]
            val cr = boxVertices[j]
            // Each corner is scaled by size, then transformed, so size is measured in the box's
            // own axes.
            cr.init(ucr)
            cr.scale(size)
            cr.transform(transform)
            vertexData.add(cr.x)
            vertexData.add(cr.y)
            vertexData.add(cr.z)
            vertexData.add(red(color))
            vertexData.add(green(color))
            vertexData.add(blue(color))
        }
    }
    fun add(size: Vector3, position: Vector3, rotation: Vector3, color: Int) {
        // Reuses the shared boxMatrix, built from position and rotation, then goes through the
        // matrix overload.
        boxMatrix.init(position, rotation)
        add(size, boxMatrix, color)
    }

    override fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList): Boolean {
        vertices.elementsCount = 0
        indices.elementsCount = 0

        // With no boxes, the output buffers are left emptied and false is returned.
        if (boxCount == 0) {
            return false
        }

        // The destination buffer may be smaller than the source, so capacity is grown before the
        // raw arraycopy.
        vertices.ensureCapacity(vertexData.elementsCount)
        System.arraycopy(vertexData.buffer, 0, vertices.buffer, 0, vertexData.elementsCount)
        vertices.elementsCount = vertexData.elementsCount

        indices.ensureCapacity(24 * boxCount)

        for (i in 0..<boxCount) {
            val ioff1 = 24 * i
            val ioff2 = 8 * i
            for ((j, index) in boxIndices.withIndex()) {
                // Indices are shifted by 8 per box. The highest index, 8·i + 7, fits in a Short
                // only up to 4096 boxes.
                indices.buffer[j + ioff1] = (index + ioff2).toShort()
            }
        }
        indices.elementsCount = 24 * boxCount

        // Resetting here makes each fillBuffers call consume the boxes added since the previous
        // call.
        boxCount = 0
        vertexData.elementsCount = 0

        return true
    }
}
