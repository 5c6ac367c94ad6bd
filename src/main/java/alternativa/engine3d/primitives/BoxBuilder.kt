/*
 * Builds the geometry of an axis-aligned box centered on the origin as one surface named default.
 * Each of the six faces gets four vertices of its own, 24 in all, so every face carries its own
 * full 0 to 1 texture square. Each face is added as one quad, and then the builder produces the
 * Geometry.
 */
package alternativa.engine3d.primitives

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.SurfaceBuilder

internal object BoxBuilder {

    fun createSurface(sizeX: Float, sizeY: Float, sizeZ: Float): Geometry {
        val geometryBuilder = GeometryBuilder()
        val surfaceBuilder = geometryBuilder.addSurface("default")
        // Halving centers the box, so sizeX 2 places the left face at x = -1 and the right face at
        // x = 1.
        val halfX = sizeX / 2F
        val halfY = sizeY / 2F
        val halfZ = sizeZ / 2F
        // Left
        createFace(
            geometryBuilder, surfaceBuilder,
            -halfX, halfY, -halfZ,
            -halfX, -halfY, -halfZ,
            -halfX, -halfY, halfZ,
            -halfX, halfY, halfZ
        )
        // Right
        createFace(
            geometryBuilder, surfaceBuilder,
            halfX, -halfY, -halfZ,
            halfX, halfY, -halfZ,
            halfX, halfY, halfZ,
            halfX, -halfY, halfZ
        )
        // Near
        createFace(
            geometryBuilder, surfaceBuilder,
            -halfX, -halfY, -halfZ,
            halfX, -halfY, -halfZ,
            halfX, -halfY, halfZ,
            -halfX, -halfY, halfZ
        )
        // Far
        createFace(
            geometryBuilder, surfaceBuilder,
            halfX, halfY, -halfZ,
            -halfX, halfY, -halfZ,
            -halfX, halfY, halfZ,
            halfX, halfY, halfZ
        )
        // Bottom
        createFace(
            geometryBuilder, surfaceBuilder,
            -halfX, halfY, -halfZ,
            halfX, halfY, -halfZ,
            halfX, -halfY, -halfZ,
            -halfX, -halfY, -halfZ
        )
        // Top
        createFace(
            geometryBuilder, surfaceBuilder,
            -halfX, -halfY, halfZ,
            halfX, -halfY, halfZ,
            halfX, halfY, halfZ,
            -halfX, halfY, halfZ
        )
        return geometryBuilder.build()
    }

    /**
     * The four corners go straight to addQuadFaceCCW in the order given, so reordering them
     * changes both that order and which corner gets which UV.
     */
    private fun createFace(
        geometryBuilder: GeometryBuilder, surfaceBuilder: SurfaceBuilder,
        ax: Float, ay: Float, az: Float,
        bx: Float, by: Float, bz: Float,
        cx: Float, cy: Float, cz: Float,
        dx: Float, dy: Float, dz: Float
    ) {
        // UVs go a (0,0), b (1,0), c (1,1), d (0,1), so the edge from a to b runs along U.
        surfaceBuilder.addQuadFaceCCW(
            geometryBuilder.addVertex(ax, ay, az, 0f, 0f),
            geometryBuilder.addVertex(bx, by, bz, 1f, 0f),
            geometryBuilder.addVertex(cx, cy, cz, 1f, 1f),
            geometryBuilder.addVertex(dx, dy, dz, 0f, 1f)
        )
    }
}
