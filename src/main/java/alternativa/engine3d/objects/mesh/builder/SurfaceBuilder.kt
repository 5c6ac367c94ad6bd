/*
 * Builds a triangle list for one surface, storing three Short vertex indices and one smoothing
 * group per face, indexing into the VertexList shared with the owning geometry. Faces are added
 * singly, as quads, or copied from an existing Surface, and calculateNormals derives flat normals
 * from positions in that list.
 */
package alternativa.engine3d.objects.mesh.builder

import alternativa.engine3d.objects.mesh.Surface
import com.carrotsearch.hppc.IntArrayList
import com.carrotsearch.hppc.ShortArrayList
import kotlin.math.sqrt

class SurfaceBuilder(
    val name: String,
    private val vertexList: VertexList,
    internal val indices: ShortArrayList = ShortArrayList(),
    internal val smoothingGroups: IntArrayList = IntArrayList()
) {

    /**
     * Keeps indices exactly three times as long as smoothingGroups; forEachFace relies on that
     * pairing.
     */
    fun addFace(a: Short, b: Short, c: Short, smoothingGroup: Int = 0) {
        indices.add(a)
        indices.add(b)
        indices.add(c)
        smoothingGroups.add(smoothingGroup)
    }

    fun addQuadFace(a: Short, b: Short, c: Short, d: Short) {
        // Splits the quad along the b–d diagonal into (a, d, b) and (d, c, b).
        addFace(a, d, b)
        addFace(d, c, b)
    }

    fun addQuadFaceCCW(a: Short, b: Short, c: Short, d: Short) {
        // Fans from a along the a–c diagonal, keeping the given winding in both triangles.
        addFace(a, b, c)
        addFace(a, c, d)
    }

    fun add(surface: Surface, indexOffset: Short) {
        for (i in 0 until surface.faceCount) {
            val index = i * 3
            // Shifts indices into this builder's vertex range: with indexOffset 10, face (0, 1, 2)
            // becomes (10, 11, 12).
            addFace(
                a = (surface[index] + indexOffset).toShort(),
                b = (surface[index + 1] + indexOffset).toShort(),
                c = (surface[index + 2] + indexOffset).toShort(),
                smoothingGroup = surface.getSmoothGroups(i)
            )
        }
    }

    fun forEachFace(action: (a: Short, b: Short, c: Short, smoothingGroup: Int) -> Unit) {
        for (i in 0 until indices.size() / 3) {
            val index = i * 3
            action(
                indices[index],
                indices[index + 1],
                indices[index + 2],
                smoothingGroups[i]
            )
        }
    }

    fun calculateNormals() {
        val a = Vertex(0, vertexList.buffer)
        val b = Vertex(0, vertexList.buffer)
        val c = Vertex(0, vertexList.buffer)

        // Each vertex ends up with the normal of the last face that touches it, so a vertex shared
        // between faces holds one face's flat normal, whatever the smoothing group.
        forEachFace { indexA, indexB, indexC, _ ->
            a.seek(indexA)
            b.seek(indexB)
            c.seek(indexC)

            // U = b - a
            val u0 = b.x - a.x
            val u1 = b.y - a.y
            val u2 = b.z - a.z

            // V = c - a
            val v0 = c.x - a.x
            val v1 = c.y - a.y
            val v2 = c.z - a.z

            // Cross product
            var n0 = v2 * u1 - v1 * u2
            // This is (b − a) × (c − a): with a = (0, 0, 0), b = (1, 0, 0) and c = (0, 1, 0), the
            // result is (0, 0, 1).
            var n1 = u2 * v0 - v2 * u0
            var n2 = v1 * u0 - v0 * u1

            // Normalize
            val lengthSquared = n0 * n0 + n1 * n1 + n2 * n2
            // Near-degenerate triangles skip normalization and store their short raw vector.
            if (lengthSquared > 0.001f) {
                val m = 1.0f / sqrt(lengthSquared)
                n0 *= m
                n1 *= m
                n2 *= m
            }

            a.nx = n0
            a.ny = n1
            a.nz = n2
            b.nx = n0
            b.ny = n1
            b.nz = n2
            c.nx = n0
            c.ny = n1
            c.nz = n2
        }
    }

}
