/*
 * Builds the cord mesh of a bonus and links it to a Parachute. The constructor bakes geometry from
 * createSurface and sets the transparent render stage. Instances are pooled: init prepares one for
 * a parachute, and recycle detaches it and returns it to BonusCache.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.SurfaceBuilder
import alternativa.math.Vector3
import kotlin.math.cos
import kotlin.math.sin

class Cords(radius: Float, boxHalfSize: Float, numStraps: Int, material: Material) : BonusObject3D<Mesh>(Mesh(createSurface(radius, boxHalfSize, numStraps, material))) {
    
    private var parachute: Parachute? = null
    
    init {
        object3d.material = material
        object3d.setMaterialBySurfaceName("cords", material)
        object3d.renderStage = Renderer.Stage.BonusMeshesTransparent
    }
    
    fun init(parachute: Parachute) {
        // Scale and both alpha values are reset because a pooled instance may still carry values
        // from its last use.
        this.parachute = parachute
        object3d.scale = 1f
        this.alpha = 1f
        setAlphaMultiplier(1f)
    }
    
    fun recycle() {
        removeFromWorld()
        parachute = null
        BonusCache.putCords(this)
    }

    override fun updateRenderGroup() {
        object3d.renderStage = Renderer.Stage.BonusMeshesTransparent
    }
    
}

/**
 * Creates geometry for bonus's cords.
 */
fun createSurface(radius: Float, boxHalfSize: Float, numStraps: Int, material: Material): Geometry {
    val builder = GeometryBuilder()
    val builder2 = builder.addSurface("cords")

    val faceVertexIds: Array<Short>
    faceVertexIds = Array(numStraps * 2, { _ -> 0 })
    val vs: Array<Vector3>
    vs = Array(numStraps, { _ -> Vector3() })
    // This apex, where the cords meet, sits below the ring, so with boxHalfSize 20 it is at z -90.
    val apexId = builder.addVertex(0f, 0f, -boxHalfSize * 4 - 10f, 0f, 1f)

    // Straps are spread evenly on a circle of the given radius, so 4 straps sit at 0, 90, 180 and
    // 270 degrees.
    val angle = 2f * Math.PI.toFloat() / numStraps
    var i = 0
    while (i < numStraps) {
        val x = cos(i * angle).toDouble().toFloat() * radius
        val y = sin(i * angle).toDouble().toFloat() * radius
        val currentCord = i

        vs[currentCord] = Vector3(x, y, 0f)
        // Each strap gets two vertices at the same spot with different texture coordinates, stored
        // as a top and dangle pair.
        val topId = builder.addVertex(x, y, 0f, 0f, 0f)
        val dangleId: Short
        dangleId = builder.addVertex(x, y, 0f, 1f, 1f)
        faceVertexIds[currentCord * 2] = topId
        faceVertexIds[currentCord * 2 + 1] = dangleId
        i++
    }

    val indicesCount = numStraps * 2
    i = 0
    while (i < numStraps) {
        val indexId= i * 2
        // Pairs the top vertex of strap i with the dangle vertex of strap i+1 and wraps around, so
        // with 4 straps i=3 gives 6+3=9, minus 8 is 1, the dangle of strap 0.
        var nextIndexId = indexId + 3
        if (nextIndexId >= indicesCount) nextIndexId -= indicesCount
        builder2.addFace(apexId, faceVertexIds[indexId], faceVertexIds[nextIndexId])
        // The same triangle with reversed winding, so the cords show from both sides.
        builder2.addFace(apexId, faceVertexIds[nextIndexId], faceVertexIds[indexId])
        i++
    }

    return builder.build()
}
