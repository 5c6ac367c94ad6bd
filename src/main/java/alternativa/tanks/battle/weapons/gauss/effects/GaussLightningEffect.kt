/*
 * Draws a gauss shot between two points as two parts: a trail plane centred on the midpoint and a
 * lightning segment anchored at the start point. init works out the unit direction, the midpoint
 * and the distance, and builds a new Plane and Segment sized to that distance. init must run
 * before addedToScene, which adds both parts to the container. During play the trail is turned to
 * face the view until about 0.117 s. The lightning appears at about 0.083 s, then fades and widens
 * until about 0.217 s, when play returns false. destroy removes both parts and recycles the
 * object.
 */
package alternativa.tanks.battle.weapons.gauss.effects

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.primitives.Plane
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

class GaussLightningEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var time = 0f

    private var container: Object3DContainer? = null

    private lateinit var trail: Plane
    private lateinit var lightning: Segment
    private lateinit var position: Vector3

    private var pointFrom = Vector3()
    private val direction = Vector3()

    fun init(pointFrom: Vector3, pointTo: Vector3, sfxData: GaussSfxData) {
        direction.x = pointTo.x - pointFrom.x
        direction.y = pointTo.y - pointFrom.y
        direction.z = pointTo.z - pointFrom.z
        val lengthSq = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // For a zero-length shot, y and z are already zero, so the direction falls back to the
        // unit x axis.
        if (lengthSq == 0f) {
            direction.x = 1f
        } else {
            val k = 1f / sqrt(lengthSq)
            direction.x = direction.x * k
            direction.y = direction.y * k
            direction.z = direction.z * k
        }

        this.pointFrom.init(pointFrom)
        // Midpoint, where the trail plane is centred: a shot from (0,0,0) to (0,0,100) gives
        // (0,0,50).
        position = Vector3((pointTo.x + pointFrom.x) / 2, (pointTo.y + pointFrom.y) / 2, (pointTo.z + pointFrom.z) / 2)

        val distanceToTarget = pointFrom.distance(pointTo)

        trail = Plane(TRAIL_SIZE, distanceToTarget)
        trail.material = sfxData.trailTextureMaterial
        trail.renderStage = Renderer.Stage.Effects
        trail.blendMode = BlendMode.ADD

        lightning = Segment(LIGHTNING_SIZE, 20000f)
        // The lightning starts at pointFrom and covers the whole shot length.
        lightning.length = distanceToTarget
        lightning.material = sfxData.lightningTextureMaterial
        lightning.renderStage = Renderer.Stage.Effects
        lightning.blendMode = BlendMode.ADD

        // Resetting the clock lets a recycled instance play again from the start.
        time = 0f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(trail)
        container.addChild(lightning)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (time < trailLife) {
            trail.visible = true
            SFXUtils.alignObjectPlaneToView(trail, position, direction, camera.position)
        } else {
            trail.visible = false
        }
        if (time < lightningStart) {
            lightning.visible = false
        } else if (time < lightningLife) {
            SFXUtils.alignObjectPlaneToView(lightning, pointFrom, direction, camera.position)
            // k is the progress through the lightning window, from 0 to 1: at time 0.15, k is
            // (0.15 - 0.0833) / 0.1333, about 0.5, which gives alpha 0.5 and scaleX 1.02.
            val k = (time - lightningStart) / (lightningLife - lightningStart)
            lightning.alpha = 1 - k
            lightning.scaleX = 1 + k * lightningWideningRate
            lightning.visible = true
        }
        time += timeDeltaMs * 0.001f

        // The trail is already hidden by this point, so returning false at lightningLife ends the
        // whole effect.
        return time < lightningLife
    }

    override fun destroy() {
        // The container is null if destroy runs before the effect was added to a scene.
        container?.run {
            removeChild(trail)
            removeChild(lightning)
        }
        container = null
        recycle()
    }

    companion object {
        /**
         * Times are in seconds, matching the clock, which play advances by timeDeltaMs * 0.001.
         */
        const val trailLife = 0.11666667f
        const val lightningLife = 0.21666667f
        const val lightningStart = 0.083333336f
        const val lightningWideningRate: Float = 0.04f

        const val LIGHTNING_SIZE = 100f
        const val TRAIL_SIZE = 70f
    }
}
