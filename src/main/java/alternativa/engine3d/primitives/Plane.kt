package alternativa.engine3d.primitives

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.SurfaceBuilder
import kotlin.math.max

/**
 * Flat rectangle centred on the origin in the XY plane: width along X, length along Y, split into
 * a grid of widthSegments × lengthSegments quads (fewer than one counts as one). The front face
 * looks along +Z, or along -Z when reverse is set, and goes into the surface "top"; twoSided adds
 * the opposite face as the surface "bottom". Each quad is two triangles split along its a–c
 * diagonal, or along b–d when triangulate is set. UV (0, 0) is the -X, -Y corner.
 */
open class Plane(
    width: Float,
    length: Float,
    widthSegments: Int = 1,
    lengthSegments: Int = 1,
    twoSided: Boolean = false,
    reverse: Boolean = false,
    triangulate: Boolean = false,
    bottom: Material? = null,
    top: Material? = null
) : Mesh(createGeometry(width, length, max(1, widthSegments), max(1, lengthSegments), twoSided, reverse, triangulate)) {

    init {
        top?.let { setMaterialBySurfaceName(TOP, it) }
        bottom?.let { setMaterialBySurfaceName(BOTTOM, it) }
    }

    private companion object {
        const val TOP = "top"
        const val BOTTOM = "bottom"

        fun createGeometry(
            width: Float, length: Float, columns: Int, rows: Int,
            twoSided: Boolean, reverse: Boolean, triangulate: Boolean
        ): Geometry {
            val builder = GeometryBuilder()
            addFace(builder, builder.addSurface(TOP), width, length, columns, rows, reverse, triangulate)
            if (twoSided) {
                addFace(builder, builder.addSurface(BOTTOM), width, length, columns, rows, !reverse, triangulate)
            }
            return builder.build()
        }

        /**
         * Seen from the side the face looks to, its triangles wind counterclockwise.
         */
        private fun addFace(
            builder: GeometryBuilder, surface: SurfaceBuilder,
            width: Float, length: Float, columns: Int, rows: Int,
            down: Boolean, triangulate: Boolean
        ) {
            val normalZ = if (down) -1f else 1f
            val first = builder.countVertices()
            for (row in 0..rows) {
                for (column in 0..columns) {
                    val u = column.toFloat() / columns
                    val v = row.toFloat() / rows
                    builder.addVertex((u - 0.5f) * width, (v - 0.5f) * length, 0f, u, v, 0f, 0f, normalZ)
                }
            }
            for (row in 0 until rows) {
                for (column in 0 until columns) {
                    val a = (first + row * (columns + 1) + column).toShort()
                    val b = (a + 1).toShort()
                    val c = (a + columns + 2).toShort()
                    val d = (a + columns + 1).toShort()
                    // Walking a, b, c, d is counterclockwise from +Z; a face looking down walks it
                    // backwards.
                    if (down) {
                        addQuad(surface, a, d, c, b, triangulate)
                    } else {
                        addQuad(surface, a, b, c, d, triangulate)
                    }
                }
            }
        }

        private fun addQuad(surface: SurfaceBuilder, a: Short, b: Short, c: Short, d: Short, triangulate: Boolean) {
            if (triangulate) {
                surface.addFace(a, b, d)
                surface.addFace(b, c, d)
            } else {
                surface.addQuadFaceCCW(a, b, c, d)
            }
        }
    }
}
