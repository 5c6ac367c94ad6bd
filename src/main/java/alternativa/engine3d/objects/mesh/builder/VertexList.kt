/*
 * Builds a flat float buffer holding eight floats per vertex, in the same order Vertex reads them.
 * The vertex count is derived from the element count.
 */
package alternativa.engine3d.objects.mesh.builder

import alternativa.engine3d.objects.mesh.Vertices

import com.carrotsearch.hppc.FloatArrayList

class VertexList(val buffer: FloatArrayList = FloatArrayList()) {


    /**
     * Integer division drops a partial trailing group; 20 floats give 2.
     */
    fun countVertices(): Short {
        return (buffer.size() / 8).toShort()
    }


    fun add(
        x: Float, y: Float, z: Float, u: Float, v: Float,
        nx: Float, ny: Float, nz: Float
    ) {
        // Capacity is reserved once, so the eight writes into the raw backing array stay in bounds
        // while each advances elementsCount.
        buffer.ensureCapacity(buffer.elementsCount + 8)
        buffer.buffer.apply {
            this[buffer.elementsCount++] = x
            this[buffer.elementsCount++] = y
            this[buffer.elementsCount++] = z
            this[buffer.elementsCount++] = u
            this[buffer.elementsCount++] = v
            this[buffer.elementsCount++] = nx
            this[buffer.elementsCount++] = ny
            this[buffer.elementsCount++] = nz
        }
    }

    fun addAll(source: VertexList) {
        buffer.addAll(source.buffer)
    }

    fun addAll(source: Vertices) {
        buffer.addAll(source.vertices)
    }

    /**
     * Indexes single floats, not vertices: vertex i's nz is at i * 8 + 7.
     */
    operator fun get(i: Int) = buffer.get(i)
    operator fun set(i: Int, value: Float) {
        buffer[i] = value
    }
}
