/*
 * A pooled graphic effect that draws one segment between two points given by position providers,
 * recomputing both ends on every play call. addedToScene attaches the hidden segment and marks the
 * effect alive; play places it, sizes it, turns it toward the camera and reports whether it should
 * keep running; kill clears that flag; destroy detaches the segment. The three companion vectors
 * are scratch space shared by all instances.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.PositionProvider
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.sqrt

class BeamEffect(
        pool: Pool
) : PooledObject(pool), GraphicEffect {

    /**
     * Set only by addedToScene and cleared only by kill; play returns it.
     */
    private var alive = false
    private val beam = Segment(30.0f, 20000.0f)
    private var container: Object3DContainer? = null

    var startPointPositionProvider: PositionProvider? = null
    var endPointPositionProvider: PositionProvider? = null


    fun setBeamTexture(beamTexture: GLTexture) {
        beam.material = SegmentMaterial(beamTexture)
    }


    /**
     * The start is raised by startPositionOffsetZ before the direction is taken. For example, a
     * start provider at (0,0,0) becomes (0,0,100), and an end at (0,0,100) then gives a zero
     * direction and a length of 0.
     */
    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        beam.visible = true
        startPointPositionProvider?.getPosition(startPosition)
        startPosition.z += startPositionOffsetZ

        endPointPositionProvider?.getPosition(endPosition)
        direction.x = endPosition.x - startPosition.x
        direction.y = endPosition.y - startPosition.y
        direction.z = endPosition.z - startPosition.z
        // Length is read before normalising, so it is the real distance between the ends.
        beam.length = direction.length()

        val squaredLength = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // A zero vector has no direction, so the unit x axis stands in and alignment still gets a
        // usable axis.
        if (squaredLength == 0f) {
            direction.x = 1f
        } else {
            val invertedLength = 1.0f / sqrt(squaredLength)
            direction.x *= invertedLength
            direction.y *= invertedLength
            direction.z *= invertedLength
        }
        // Поворачиваем плоскость луча к камере.
        SFXUtils.alignObjectPlaneToView(beam, startPosition, direction, camera.position)
        return alive
    }

    override fun addedToScene(container: Object3DContainer) {
        alive = true
        this.container = container
        // Kept hidden until the first play has placed it, so it never shows at a stale position.
        beam.visible = false
        container.addChild(beam)
    }

    override fun destroy() {
        startPointPositionProvider = null
        container?.removeChild(beam)
        container = null
    }

    fun kill() {
        alive = false
    }

    companion object {
        private val startPosition = Vector3()
        private val endPosition = Vector3()
        private val direction = Vector3()

        private const val startPositionOffsetZ = 100f
    }
}
