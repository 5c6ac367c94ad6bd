/*
 * Scrolls the texture of one named surface of a mesh. At construction it estimates texture units
 * per world unit from the first edge of each face, and move uses that ratio to turn travelled
 * distance into a texture offset.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.Surface
import alternativa.engine3d.objects.mesh.builder.ReadOnlyVertex
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackMaterial
import kotlin.math.hypot
import kotlin.math.sqrt

class TrackSurfaceSkin(private val mesh: Mesh, private val surface: Surface) : TrackSkin {

    private val texToWorldRatio: Float
    private var material: TrackMaterial? = null

    init {
        var k = .0f
        val vertex1 = ReadOnlyVertex()
        val vertex2 = ReadOnlyVertex()
        // Average texture-to-world ratio over the first edge of each face
        for (i in 0 until surface.faceCount) {
            // Reads the surface as three consecutive indices per face.
            val index = i * 3
            val a = surface.get(index)
            val b = surface.get(index + 1)
            val c = surface.get(index + 2)
            val sg = surface.getSmoothGroups(i)
            mesh.geometry.vertices.readVertex(a, vertex1)
            mesh.geometry.vertices.readVertex(b, vertex2)
            k += getRatio(vertex1, vertex2)
        }
        // A surface with no faces gives 0/0, which is NaN.
        texToWorldRatio = k / surface.faceCount
    }

    override fun move(delta: Float) {
        material?.let {
            // Unlike TrackMeshSkin, the distance here is not wrapped.
            it.distance += delta * texToWorldRatio
        }
    }

    override fun setMaterial(material: Material) {
        if (material is TrackMaterial) {
            this.material = material
        }
        // The material is assigned by surface name, so other surfaces keep their own.
        mesh.setMaterialBySurfaceName(surface.name, material)
    }

    /**
     * Returns UV length over world length; an edge 2 units long spanning 0.5 in UV gives 0.25, and
     * a zero-length edge divides by zero.
     */
    private fun getRatio(a: ReadOnlyVertex, b: ReadOnlyVertex): Float {
        val dx = a.x - b.x
        val dy = a.y - b.y
        val dz = a.z - b.z
        val length = sqrt(dx * dx + dy * dy + dz * dz)

        val du = a.u - b.u
        val dv = a.v - b.v
        val len = hypot(du, dv)
        return len / length
    }
}
