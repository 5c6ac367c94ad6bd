package alternativa.engine3d.primitives

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Geodesic sphere of the given radius centred on the origin: each edge of an icosahedron is split
 * into `segments` parts (fewer than one counts as one) and the grid points are pushed out onto the
 * sphere. Every icosahedron face keeps its own vertices, so points on the face edges appear more
 * than once. Vertices carry the outward normal and a spherical UV; faces look outward, or inward
 * when reverse is set (then the normals point inward too). All faces are in one surface.
 */
class GeoSphere(
    radius: Float,
    segments: Int,
    reverse: Boolean = true
) : Mesh(createGeometry(radius, max(1, segments), reverse)) {

    private companion object {
        private val t = ((1.0 + sqrt(5.0)) / 2.0).toFloat()

        private val corners = arrayOf(
            floatArrayOf(-1f, t, 0f), floatArrayOf(1f, t, 0f), floatArrayOf(-1f, -t, 0f), floatArrayOf(1f, -t, 0f),
            floatArrayOf(0f, -1f, t), floatArrayOf(0f, 1f, t), floatArrayOf(0f, -1f, -t), floatArrayOf(0f, 1f, -t),
            floatArrayOf(t, 0f, -1f), floatArrayOf(t, 0f, 1f), floatArrayOf(-t, 0f, -1f), floatArrayOf(-t, 0f, 1f)
        )

        /**
         * Counterclockwise seen from outside.
         */
        private val faces = arrayOf(
            intArrayOf(0, 11, 5), intArrayOf(0, 5, 1), intArrayOf(0, 1, 7), intArrayOf(0, 7, 10), intArrayOf(0, 10, 11),
            intArrayOf(1, 5, 9), intArrayOf(5, 11, 4), intArrayOf(11, 10, 2), intArrayOf(10, 7, 6), intArrayOf(7, 1, 8),
            intArrayOf(3, 9, 4), intArrayOf(3, 4, 2), intArrayOf(3, 2, 6), intArrayOf(3, 6, 8), intArrayOf(3, 8, 9),
            intArrayOf(4, 9, 5), intArrayOf(2, 4, 11), intArrayOf(6, 2, 10), intArrayOf(8, 6, 7), intArrayOf(9, 8, 1)
        )

        fun createGeometry(radius: Float, segments: Int, reverse: Boolean): Geometry {
            val builder = GeometryBuilder()
            val surface = builder.addSurface("default")
            val normalSign = if (reverse) -1f else 1f
            for (face in faces) {
                val a = corners[face[0]]
                val b = corners[face[1]]
                val c = corners[face[2]]
                // Grid point (i, j) = a + (b - a) * i / segments + (c - a) * j / segments, i + j <= segments.
                val indices = Array(segments + 1) { ShortArray(segments + 1 - it) }
                for (i in 0..segments) {
                    for (j in 0..segments - i) {
                        val fi = i.toFloat() / segments
                        val fj = j.toFloat() / segments
                        var x = a[0] + (b[0] - a[0]) * fi + (c[0] - a[0]) * fj
                        var y = a[1] + (b[1] - a[1]) * fi + (c[1] - a[1]) * fj
                        var z = a[2] + (b[2] - a[2]) * fi + (c[2] - a[2]) * fj
                        val inverseLength = 1f / sqrt(x * x + y * y + z * z)
                        x *= inverseLength
                        y *= inverseLength
                        z *= inverseLength
                        val u = (atan2(y, x) / (2 * PI) + 0.5).toFloat()
                        val v = (acos(z.coerceIn(-1f, 1f)) / PI).toFloat()
                        indices[i][j] = builder.addVertex(
                            x * radius, y * radius, z * radius, u, v,
                            x * normalSign, y * normalSign, z * normalSign
                        )
                    }
                }
                for (i in 0 until segments) {
                    for (j in 0 until segments - i) {
                        addTriangle(surface, indices[i][j], indices[i + 1][j], indices[i][j + 1], reverse)
                        if (j < segments - i - 1) {
                            addTriangle(surface, indices[i + 1][j], indices[i + 1][j + 1], indices[i][j + 1], reverse)
                        }
                    }
                }
            }
            return builder.build()
        }

        private fun addTriangle(
            surface: alternativa.engine3d.objects.mesh.builder.SurfaceBuilder,
            a: Short, b: Short, c: Short, reverse: Boolean
        ) {
            if (reverse) surface.addFace(a, c, b) else surface.addFace(a, b, c)
        }
    }
}
