/*
 * Builds a single-surface quad of two triangles in the z = 0 plane. The quad is sized by width and
 * length and offset by origin fractions. Results are memoized under a key made of all twelve
 * parameters, so repeated requests return the same Geometry instance.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder

internal object SimplePlaneSurfaceBuilder {

    // Geometries are shared between planes built with identical parameters.
    private val cache = HashMap<Key, Geometry>()

    fun createSurfaces(width: Float, length: Float, originX: Float, originY: Float,
                       au: Float, av: Float, bu: Float, bv: Float, cu: Float, cv: Float, du: Float, dv: Float): Geometry {
        val key = Key(width, length, originX, originY, au, av, bu, bv, cu, cv, du, dv)
        var geometry: Geometry? = cache[key]
        if (geometry == null) {
            val builder = GeometryBuilder()
            // Origin values are fractions of the size; for example width 2 and originX 0.5 give x
            // from -1 to 1.
            val a = builder.addVertex(-width * originX, -length * originY, 0.0f, au, av)
            val b = builder.addVertex(width - width * originX, -length * originY, 0.0f, bu, bv)
            val c = builder.addVertex(width - width * originX, length - length * originY, 0.0f, cu, cv)
            val d = builder.addVertex(-width * originX, length - length * originY, 0.0f, du, dv)

            val surfaceBuilder = builder.addSurface("default")
            // The two triangles share the diagonal a–c and together cover the quad a, b, c, d.
            surfaceBuilder.addFace(a, b, c)
            surfaceBuilder.addFace(a, c, d)

            geometry = builder.build()
            cache[key] = geometry
        }

        return geometry
    }

    /**
     * As a data class, equality and hashing cover all twelve values, so any differing value gets
     * its own cache entry.
     */
    private data class Key(val width: Float, val length: Float,
                           val originX: Float, val originY: Float,
                           val au: Float, val av: Float, val bu: Float, val bv: Float,
                           val cu: Float, val cv: Float, val du: Float, val dv: Float)

}
