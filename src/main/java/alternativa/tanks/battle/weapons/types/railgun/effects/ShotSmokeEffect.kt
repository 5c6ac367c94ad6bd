/*
 * Draws a pooled smoke streak as a wide segment from a start point along a unit direction,
 * widening and fading over lifeTime milliseconds. init sets the geometry and material and hides
 * the segment, and addedToScene attaches it. Each play aligns the segment to the camera and
 * updates width, alpha and a slowly drifting texture offset until kill or the clock ends it.
 */
package alternativa.tanks.battle.weapons.types.railgun.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

class ShotSmokeEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private var smoke = Segment(SMOKE_WIDTH, 20000f)

    private var container: Object3DContainer? = null

    private var startPoint = Vector3()

    private var direction = Vector3()

    private var beginScale: Float = 0f

    private var endScale: Float = 0f

    private var moveDistance: Float = 0f

    private var lifeTime: Int = 0

    private var time: Int = 0

    fun init(startPoint: Vector3, endPoint: Vector3, material: SegmentMaterial, beginScale: Float, endScale: Float, moveDistance: Float, lifeTime: Int) {
        this.startPoint.init(startPoint)
        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z
        val length = direction.length()
        // Dividing by the start-to-end distance, which also becomes the segment length, leaves
        // direction as a unit vector.
        direction.scale(1 / length)

        this.beginScale = beginScale
        this.endScale = endScale
        this.moveDistance = moveDistance
        this.lifeTime = lifeTime

        smoke.length = length
        smoke.material = material
        smoke.visible = false
        time = 0
    }


    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        smoke.visible = true

        if (time > lifeTime) {
            return false
        }

        SFXUtils.alignObjectPlaneToView(smoke, startPoint, direction, camera.position)
        // With lifeTime 1000 and time 360, t is 0.36 and t2 is 0.6, so alpha is 0.64 and offsetY
        // falls by 0.0003 this frame.
        val t = time / lifeTime.toFloat()
        val t2 = sqrt(t)

        smoke.scaleX = beginScale + (endScale - beginScale) * t2
        smoke.alpha = 1 - t

        val smokeMaterial = smoke.material
        smokeMaterial?.apply {
            // offsetX is pinned at 0.5 on every frame, while offsetY drifts down by a step that
            // grows with age.
            offsetX = 0.5f
            offsetY -= t2 * 0.0005f
        }

        time += timeDeltaMs

        return true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(smoke)
    }

    override fun destroy() {
        val smokeMaterial = smoke.material
        // Clears the drift that play accumulated, so the material's next use begins at offset 0.
        smokeMaterial?.apply {
            offsetY = 0f
        }

        container?.removeChild(smoke)
        container = null
        recycle()
    }

    fun kill() {
        // Sets time one past lifeTime, so the strict check in play returns false on the next call.
        time = lifeTime + 1
    }

    companion object {
        /**
         * Ширина текстуры
         */
        private const val SMOKE_WIDTH = 80f
    }

}
