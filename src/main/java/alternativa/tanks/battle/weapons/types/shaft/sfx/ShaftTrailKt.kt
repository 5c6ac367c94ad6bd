/*
 * Builds a trail quad's geometry. x spans the width centred on zero, y runs from the TrailType's
 * bottomX to its topX, u goes from 0 on the left to 1 on the right, and v takes bottomV on the
 * bottom edge and topV on the top edge.
 */
@file:JvmName("ShaftTrailKt")

package alternativa.tanks.battle.weapons.types.shaft.sfx

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.Vertex

internal fun createSurface(trailType: ShaftTrail.TrailType, width: Float, topV: Float, bottomV: Float): Geometry {
    val builder = GeometryBuilder()

    // '4 вершины: ниж лев, ниж прав, верх прав, верх лев
    val v1 = Vertex(-1f, trailType.bottomX, 0f, 0f, 1f)
    val v2 = Vertex(1f, trailType.bottomX, 0f, 1f, 1f)
    val v3 = Vertex(1f, trailType.topX, 0f, 1f, 0f)
    val v4 = Vertex(-1f, trailType.topX, 0f, 0f, 0f)
    // With a width of 48, the edges sit at x = -24 and x = 24.
    v1.x = -width / 2
    v4.x = -width / 2
    v2.x = width / 2
    v3.x = width / 2
    v1.v = bottomV
    v2.v = bottomV
    v3.v = topV
    v4.v = topV

    builder.addVertex(v1.x, v1.y, v1.z, v1.u, v1.v)
    builder.addVertex(v2.x, v2.y, v2.z, v2.u, v2.v)
    builder.addVertex(v3.x, v3.y, v3.z, v3.u, v3.v)
    builder.addVertex(v4.x, v4.y, v4.z, v4.u, v4.v)

    return builder.build()
}
