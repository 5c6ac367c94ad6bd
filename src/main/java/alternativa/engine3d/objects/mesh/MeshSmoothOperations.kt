/*
 * Smooths vertex normals across several geometry builders in three passes. First, face vertices
 * that have a positive smoothing group are bucketed in the shared map by their truncated position.
 * Next, within each bucket, the normals of entries whose smoothing groups share a bit are added
 * into each other's buffer slots. Last, every vertex normal is rescaled to unit length. The map
 * and the three Vertex cursors are object-wide state, so calls must not overlap, and the map is
 * emptied when smoothNormals ends.
 */
package alternativa.engine3d.objects.mesh

import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.SurfaceBuilder
import alternativa.engine3d.objects.mesh.builder.Vertex
import alternativa.engine3d.objects.mesh.builder.VertexList
import kotlin.math.sqrt

object MeshSmoothOperations {

    private val vertex = Vertex()
    private val vertexA = Vertex()
    private val vertexB = Vertex()

    // Хранит группы вершин, в которых вершины различаются только по нормали.
    // Key это позиция вершины, Value это список дополнительной информации о вершине.
    private val map: HashMap<VertexKey, ArrayList<VertexFace>> = HashMap()

    fun smoothNormals(geometries: List<GeometryBuilder>) {

        // Наполнение map.
        var i = 0
        var size = geometries.size
        while (i < size) {
            val builder = geometries[i]
            val vertexData = builder.vertices
            for (surfaceBuilder in builder.surfaces()) {
                surfaceBuilder.forEachFace { a, b, c, smoothingGroup ->
                    if (smoothingGroup > 0) {
                        // Faces with a smoothing group of zero or less are never bucketed, so
                        // their vertices are only normalised in the last pass.
                        addVertex(vertexData, a, smoothingGroup)
                        addVertex(vertexData, b, smoothingGroup)
                        addVertex(vertexData, c, smoothingGroup)
                    }
                }
            }
            i++
        }

        // Расчет сглаженных нормалей.
        map.values.forEach {
            val last = it.size - 1

            for (i1 in 0 until last) {
                val a = it[i1]
                // Each pair is visited once, and both sides are updated at the same time so the
                // sums come out symmetric.
                vertexA.seek(a.meshVertices.buffer, a.index)

                for (j in (i1 + 1) until it.size) {
                    val b = it[j]
                    vertexB.seek(b.meshVertices.buffer, b.index)
                    // A bitwise overlap decides the match: groups 3 and 6 share bit 2 and are
                    // blended, while 1 and 2 are not.
                    if ((a.smoothingGroup and b.smoothingGroup) > 0) {
                        // Вершины в одной группе сглаживания.
                        vertexA.nx += b.nx
                        vertexA.ny += b.ny
                        vertexA.nz += b.nz
                        vertexB.nx += a.nx
                        vertexB.ny += a.ny
                        vertexB.nz += a.nz
                    }
                }
            }
        }

        // Нормализация сглаженных нормалей.
        i = 0
        size = geometries.size
        while (i < size) {
            val builder = geometries[i]
            for (i1 in 0 until builder.vertices.countVertices()) {
                // Vertices are 8 floats with the normal at offsets 5 to 7, so vertex 2 uses slots
                // 21, 22 and 23.
                val txi = 8 * i1 + 5
                val tyi = txi + 1
                val tzi = tyi + 1
                val x = builder.vertices[txi]
                val y = builder.vertices[tyi]
                val z = builder.vertices[tzi]
                val length = sqrt((x * x + y * y + z * z).toDouble()).toFloat()

                // Near-zero normals are left as they are rather than divided by a tiny length.
                if (length < 0.01) continue

                val invLength = 1f / length
                builder.vertices[txi] = x * invLength
                builder.vertices[tyi] = y * invLength
                builder.vertices[tzi] = z * invLength
            }

            i++
        }

        // Очистка map.
        map.clear()
    }

    internal fun addVertex(vertices: VertexList, index: Short, smoothingGroup: Int) {
        vertex.seek(vertices.buffer, index)

        // Вершины группируются по целой части координат позиции.
        // Дополнительная информация о вершинах также добавляется.
        val key = VertexKey(vertex.x.toInt(), vertex.y.toInt(), vertex.z.toInt())
        var list = map[key]
        if (list == null) {
            list = ArrayList()
            map[key] = list
        }
        list.add(VertexFace(vertices, index, vertex.nx, vertex.ny, vertex.nz, smoothingGroup))
    }

    /**
     * Содержит уникальные позиции вершины.
     * Служит ключом в таблице map.
     */
    data class VertexKey(val x: Int, val y: Int, val z: Int)

    /**
     * Содержит дополнительную информацию о вершине.
     */
    data class VertexFace(
        val meshVertices: VertexList,
        val index: Short,
        val nx: Float,
        val ny: Float,
        var nz: Float,
        val smoothingGroup: Int
    )
}
