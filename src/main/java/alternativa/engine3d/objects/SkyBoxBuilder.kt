/*
 * Builds a cube geometry centred on the origin with edge length size. It adds one four-vertex quad
 * surface for each side whose material is non-null. The materials only decide which sides exist
 * and are otherwise unused here.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3

internal object SkyBoxBuilder {

    fun createSurfaces(size: Float, left: Material?, right: Material?, back: Material?, front: Material?, bottom: Material?,
                       top: Material?): Geometry {
        val gb = GeometryBuilder()
        // Half the edge length, so a size of 100 puts the corners at ±50 on each axis.
        val width = size / 2.0f

        // v0–v3 share y = +width and v4–v7 share y = -width, repeating the same x,z pattern.
        val v0 = Vector3(-width, width, -width)
        val v1 = Vector3(width, width, -width)
        val v2 = Vector3(width, width, width)
        val v3 = Vector3(-width, width, width)
        val v4 = Vector3(-width, -width, -width)
        val v5 = Vector3(width, -width, -width)
        val v6 = Vector3(width, -width, width)
        val v7 = Vector3(-width, -width, width)

        if (front != null) {
            createSide(v0, v1, v2, v3, "front", gb)
        }
        if (back != null) {
            createSide(v5, v4, v7, v6, "back", gb)
        }
        if (left != null) {
            createSide(v4, v0, v3, v7, "left", gb)
        }
        if (right != null) {
            createSide(v1, v5, v6, v2, "right", gb)
        }
        if (top != null) {
            createSide(v3, v2, v6, v7, "top", gb)
        }
        if (bottom != null) {
            createSide(v4, v5, v1, v0, "bottom", gb)
        }

        return gb.build()
    }

    private fun createSide(v0: Vector3, v1: Vector3, v2: Vector3, v3: Vector3, caption: String, gb: GeometryBuilder) {
        // Each side gets its own four vertices instead of sharing the eight corners, so UVs stay
        // per face. The first corner maps to (0,1) and the third to (1,0).
        val i0 = addVertex(v0, 0.0f, 1.0f, gb)
        val i1 = addVertex(v1, 1.0f, 1.0f, gb)
        val i2 = addVertex(v2, 1.0f, 0.0f, gb)
        val i3 = addVertex(v3, 0.0f, 0.0f, gb)
        gb.addSurface(caption).addQuadFaceCCW(i0, i1, i2, i3)
    }

    private fun addVertex(p: Vector3, u: Float, v: Float, gb: GeometryBuilder): Short =
        gb.addVertex(p.x, p.y, p.z, u, v)
}
