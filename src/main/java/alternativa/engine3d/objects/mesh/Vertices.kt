package alternativa.engine3d.objects.mesh

import alternativa.engine3d.objects.mesh.builder.ReadOnlyVertex
import alternativa.utils.resources.buffers.VertexBufferResource
import com.carrotsearch.hppc.FloatArrayList

/**
 * Массив вершин.
 * Каждая вершина представлена кортежем из 8 значений с плавающей запятой, который содержит информацию о положении, нормали и текстуре:
 *
 * ```
 * (x, y, z, u, v, nx, ny, nz)
 * ```
 *
 * Где:
 *
 * * x, y, z – координаты вершины
 * * u, v - координаты текстуры
 * * nx, ny, nz – координаты нормали
 *
 * @param vertices массив вершин
 *
 */
class Vertices(vertices: FloatArrayList) {

    internal var vertices: FloatArrayList = vertices

    val size get() = vertices.size()

    /**
     * A stride of 8 matches the (x, y, z, u, v, nx, ny, nz) tuple.
     */
    val vbo = VertexBufferResource(8, this.vertices)

    fun forEachByVertex(action: (x: Float, y: Float, z: Float, u: Float, v: Float, nx: Float, ny: Float, nz: Float) -> Unit) {
        for (i in 0 until size step 8) action(get(i), get(i + 1), get(i + 2), get(i + 3), get(i + 4), get(i + 5), get(i + 6), get(i + 7))
    }

    /**
     * Only the first three floats of each 8-float tuple are passed to the action.
     */
    fun forEachByVertex(action: (x: Float, y: Float, z: Float) -> Unit) {
        for (i in 0 until size step 8) action(get(i), get(i + 1), get(i + 2))
    }

    operator fun get(i: Int) = vertices.get(i)

    /**
     * Извлекает данные вершин в список.
     * @param dest целевой список для получения данных.
     * @param vertexAttributeCount число координат, которые будут извлечены для каждой вершины.
     *
     * * 3 – копируются координаты (x, y, z)
     * * 8 – копируются все свойства (x, y, z, u, v, nx, ny, nz)
     *
     */
    fun copyTo(dest: FloatArrayList, vertexAttributeCount: Int) {
        var destIndex = 0
        val count = vertices.size() / vbo.floatsPerVertex
        dest.ensureCapacity(count * vertexAttributeCount)
        for (vertex in 0 until count) {
            for (attribute in 0 until vertexAttributeCount) {

                // For example, vertex 2 with attribute 1 reads index 17. A count of 3 takes the
                // position and drops u, v and the normal.
                val index = vbo.floatsPerVertex * vertex + attribute
                dest[destIndex] = vertices.get(index)
                destIndex++
            }
        }
        // Setting the count explicitly makes dest hold exactly count * vertexAttributeCount
        // floats, written from index 0. For example, 10 vertices with 3 attributes gives 30
        // floats.
        dest.elementsCount = destIndex
    }

    fun readVertex(index: Short, out: ReadOnlyVertex) {
        out.seek(vertices, index)
    }
}
