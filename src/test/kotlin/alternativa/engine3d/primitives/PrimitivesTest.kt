/*
 * Builds GeoSphere and Plane meshes and checks them against their raw vertex arrays: point
 * positions and counts, and triangle winding through cross products. It also checks what
 * populateWithTangents does to the vertex layout. position() assumes 8 floats per vertex with the
 * position first, while the tangent test reads a stride of 11 after the expansion.
 */
package alternativa.engine3d.primitives

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.sqrt

class PrimitivesTest {

    /**
     * Stride 8 with x, y, z at offsets 0 to 2; this only holds before populateWithTangents.
     */
    private fun position(mesh: Mesh, index: Int): Vector3 {
        val vertices = mesh.geometry.vertices
        return Vector3(vertices[index * 8], vertices[index * 8 + 1], vertices[index * 8 + 2])
    }

    /** (b - a) × (c - a) of every triangle of the first surface. */
    private fun faceNormals(mesh: Mesh): List<Pair<Vector3, Vector3>> {
        val surface = mesh.geometry.surfaces[0]
        return (0 until surface.faceCount).map { face ->
            val a = position(mesh, surface[face * 3].toInt())
            val b = position(mesh, surface[face * 3 + 1].toInt())
            val c = position(mesh, surface[face * 3 + 2].toInt())
            val u = b.clone().subtract(a)
            val v = c.clone().subtract(a)
            // The cross product of u and v, component by component.
            val normal = Vector3(u.y * v.z - u.z * v.y, u.z * v.x - u.x * v.z, u.x * v.y - u.y * v.x)
            // The first value is the sum of the three corners, three times the centroid; the sign
            // tests below only need its direction.
            Pair(a.add(b).add(c), normal)
        }
    }

    @Test
    fun geoSphereSplitsIcosahedronEdgesOntoTheSphere() {
        // Two parts per edge: 42 distinct points (the sparkle burst directions), 80 triangles.
        val sphere = GeoSphere(100f, 2, false)
        val count = sphere.geometry.vertices.size / 8
        val distinct = (0 until count).map { position(sphere, it) }
            .fold(ArrayList<Vector3>()) { list, p -> if (list.none { it.distance(p) < 0.1f }) list.add(p); list }
        assertEquals(42, distinct.size)
        distinct.forEach { assertEquals(100f, sqrt(it.x * it.x + it.y * it.y + it.z * it.z), 1e-3f) }
        val faces = faceNormals(sphere)
        assertEquals(80, faces.size)
        // A positive dot product means each triangle's normal points away from the centre, so the
        // faces point outward.
        assertTrue(faces.all { (centroid, normal) -> centroid.dot(normal) > 0 })

        // The light volume default faces inward.
        assertTrue(faceNormals(GeoSphere(1f, 3)).all { (centroid, normal) -> centroid.dot(normal) < 0 })
    }

    @Test
    fun planeIsCentredAndFacesUpUnlessReversed() {
        // Width 30 along x and length 100 along y, so the corners lie at ±15 and ±50.
        val plane = Plane(30f, 100f)
        val count = plane.geometry.vertices.size / 8
        val xs = (0 until count).map { position(plane, it).x }
        val ys = (0 until count).map { position(plane, it).y }
        assertEquals(-15f, xs.minOrNull()!!, 0f); assertEquals(15f, xs.maxOrNull()!!, 0f)
        assertEquals(-50f, ys.minOrNull()!!, 0f); assertEquals(50f, ys.maxOrNull()!!, 0f)
        assertTrue(faceNormals(plane).all { it.second.z > 0 })

        // The last flag reverses the plane, so its normals point down.
        assertTrue(faceNormals(Plane(1f, 1f, 0, 0, false, true)).all { it.second.z < 0 })
        // Two-sided: the back goes into a second surface.
        assertEquals(2, Plane(1f, 1f, 2, 2, true).geometry.surfaces.size)
    }

    @Test
    fun tangentsGiveEachCornerItsOwnVertexWhereItWas() {
        // Two-sided, so two surfaces share the expanded vertex list.
        val plane = Plane(30f, 100f, 1, 1, true)
        val surfaces = plane.geometry.surfaces
        val corners = surfaces.map { s -> (0 until s.faceCount * 3).map { position(plane, s[it].toInt()) } }
        plane.geometry.populateWithTangents()

        val vertices = plane.geometry.vertices
        // Each corner of each surface becomes its own vertex, so the vertex count equals the total
        // number of corners.
        assertEquals(corners.sumOf { it.size }, vertices.vbo.vertexCount)
        surfaces.forEachIndexed { i, s ->
            corners[i].forEachIndexed { corner, p ->
                val at = s[corner] * 11
                assertEquals(0f, p.distance(Vector3(vertices[at], vertices[at + 1], vertices[at + 2])), 0f)
            }
        }
        // The bounds keep the plane's extents after the expansion, flat at z = 0.
        val box = plane.boundingBox
        assertEquals(-15f, box.boundMinX, 0f); assertEquals(15f, box.boundMaxX, 0f)
        assertEquals(-50f, box.boundMinY, 0f); assertEquals(50f, box.boundMaxY, 0f)
        assertEquals(0f, box.boundMinZ, 0f); assertEquals(0f, box.boundMaxZ, 0f)
    }
}
