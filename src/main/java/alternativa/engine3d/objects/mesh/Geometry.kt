package alternativa.engine3d.objects.mesh

import alternativa.math.Vector3
import com.carrotsearch.hppc.FloatArrayList
import kotlin.math.sqrt

class Geometry(
    val vertices: Vertices,
    val surfaces: List<Surface>,
) {
    // 8 vertex floats plus 3 tangent floats per vertex
    private val verticesWithTangents: FloatArrayList by lazy { FloatArrayList((vertices.size/Mesh.VERTEX_SIZE)*11) }

    /**
     * Adds tangent to each vertex.
     * Every vertex of a face gets the tangent calculated for that face.
     */
    fun populateWithTangents() {
        // Each triangle corner is written out as its own vertex, so the result holds 3 vertices
        // per face rather than the original vertex count, and each surface's indices are
        // renumbered to those vertices. The input must still use the 8-float layout read below,
        // so this runs once per geometry.
        var nextIndex = 0
        for (surface in surfaces) {
            val numTriangles = surface.faceCount
            for (triangle in 0 until numTriangles) {

                val i0 = surface[0 + 3 * triangle]
                val i1 = surface[1 + 3 * triangle]
                val i2 = surface[2 + 3 * triangle]
                for (corner in 0..2) surface.indices[corner + 3 * triangle] = (nextIndex++).toShort()
                surface.getSmoothGroups(triangle)

                val o0 = i0 * Mesh.VERTEX_SIZE
                V0.init(vertices[o0], vertices[o0 + 1], vertices[o0 + 2])
                UV0.init(vertices[o0 + 3], vertices[o0 + 4])
                N0.init(vertices[o0 + 5], vertices[o0 + 6], vertices[o0 + 7])

                val o1 = (i1) * Mesh.VERTEX_SIZE
                V1.init(vertices[o1], vertices[o1 + 1], vertices[o1 + 2])
                UV1.init(vertices[o1 + 3], vertices[o1 + 4])
                N1.init(vertices[o1 + 5], vertices[o1 + 6], vertices[o1 + 7])

                val o2 = (i2) * Mesh.VERTEX_SIZE
                V2.init(vertices[o2], vertices[o2 + 1], vertices[o2 + 2])
                UV2.init(vertices[o2 + 3], vertices[o2 + 4])
                N2.init(vertices[o2 + 5], vertices[o2 + 6], vertices[o2 + 7])

                // calculate tangent
                calculateTangentForFace(V0, V1, V2, UV0, UV1, UV2)

                // use calculated tangent for all three face vertices
                verticesWithTangents.add(
                    V0.x, V0.y, V0.z,
                    UV0.x, UV0.y,
                    N0.x, N0.y, N0.z,
                    T.x, T.y, T.z,
                )

                verticesWithTangents.add(
                    V1.x, V1.y, V1.z,
                    UV1.x, UV1.y,
                    N1.x, N1.y, N1.z,
                    T.x, T.y, T.z,
                )

                verticesWithTangents.add(
                    V2.x, V2.y, V2.z,
                    UV2.x, UV2.y,
                    N2.x, N2.y, N2.z,
                    T.x, T.y, T.z,
                )
            }
        }

        // Copied into the list that the vertex buffer wraps, so the buffer uploads the new data.
        vertices.vertices.clear()
        vertices.vertices.addAll(verticesWithTangents)
        // Must match the 11 floats appended per vertex above.
        vertices.vbo.floatsPerVertex = 11    // 8 vertex floats plus 3 tangent floats
    }

    /**
     * Writes into the shared T. With deltaUV1 = (1,0) and deltaUV2 = (0,1), det = 1 and T is
     * deltaPos1 normalized.
     */
    private fun calculateTangentForFace(
        v0: Vector3, v1: Vector3, v2: Vector3,   // Vertex positions from face
        uv0: Vector3, uv1: Vector3, uv2: Vector3  // UV coordinates from face
    ) {
        // Calculate differences
        deltaUV1.init(uv1)
        deltaUV1.subtract(uv0)
        deltaUV2.init(uv2)
        deltaUV2.subtract(uv0)
        deltaPos1.init(v1)
        deltaPos1.subtract(v0)
        deltaPos2.init(v2)
        deltaPos2.subtract(v0)

        // Calculate determinant for normalization
        val det: Float = deltaUV1.x * deltaUV2.y - deltaUV1.y * deltaUV2.x
        // det is zero when the three UVs are collinear.
        val f: Float = if (det == 0f) 0f else 1.0f / det

        // Calculate tangent
        T.init(deltaPos1)
        T.scale(deltaUV2.y)
        temp.init(deltaPos2)
        temp.scale(deltaUV1.y)
        T.subtract(temp)
        T.scale(f)

        // Normalize tangent
        val tLength = sqrt((T.x * T.x + T.y * T.y + T.z * T.z).toDouble()).toFloat()
        // A zero-length T is (0,0,0), so setting x alone yields the unit tangent (1,0,0).
        if (tLength == 0f) {
            T.x = 1f // Avoid divide by zero
        }
        else {
            val invTLength = 1f / tLength
            T.x *= invTLength
            T.y *= invTLength
            T.z *= invTLength
        }
    }

    /**
     * Scratch vectors shared by every Geometry, so tangent generation must never run on two
     * threads at once.
     */
    private companion object {
        val V0 = Vector3()
        val V1 = Vector3()
        val V2 = Vector3()
        val UV0 = Vector3()
        val UV1 = Vector3()
        val UV2 = Vector3()
        val N0 = Vector3()
        val N1 = Vector3()
        val N2 = Vector3()

        val T = Vector3()
        val temp = Vector3()

        val deltaUV1 = Vector3()
        val deltaUV2 = Vector3()
        val deltaPos1 = Vector3()
        val deltaPos2 = Vector3()
    }
}
