/*
 * Draws a pooled beam trail as one long segment from a start point along a unit direction,
 * widening and fading over lifeTime milliseconds. init sets the geometry and material, and
 * addedToScene attaches the segment hidden. Each play turns the segment towards the camera and
 * updates width, alpha and texture offset until kill or the clock ends it.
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

class RailgunShotTrailEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private var trail = Segment(TRAIL_WIDTH, 20000f)

    private var container: Object3DContainer? = null

    private var startPoint = Vector3()

    private var direction = Vector3()

    private var beginScale: Float = 0f

    private var endScale: Float = 0f

    private var moveDistance: Float = 0f

    private var lifeTime: Int = 0

    private var time: Int = 0

    fun init(startPoint: Vector3, endPoint: Vector3, material: SegmentMaterial, beginScale: Float, endScale: Float, moveDistance: Float, lifeTime: Int){
        this.startPoint.init(startPoint)
        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z
        // The start-to-end distance becomes the segment length, and dividing direction by it
        // leaves a unit vector.
        val length = direction.length()
        direction.scale(1f / length)

        this.beginScale = beginScale
        this.endScale = endScale
        this.moveDistance = moveDistance
        this.lifeTime = lifeTime

        trail.length = length
        trail.material = material

        time = 0
    }


    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        trail.visible = true

        // The check is strict, so one frame still runs at time == lifeTime with alpha 0.
        if (time > lifeTime) {
            return false
        }

        SFXUtils.alignObjectPlaneToView(trail, startPoint, direction, camera.position)

        val t = time.toFloat() / lifeTime
        // The square root makes the width change fast early and slowly later. With lifeTime 400
        // and time 100, t is 0.25 and t2 is 0.5, so scaleX sits halfway between beginScale and
        // endScale while alpha is 0.75.
        val t2 = sqrt(t)

        trail.scaleX = beginScale + (endScale - beginScale) * t2
        trail.alpha = 1 - t
        val trailMaterial = trail.material

        trailMaterial?.apply {
            // offsetY gains t2 every frame, so the texture scroll speeds up as the trail ages.
            offsetY += t2
        }

        time += timeDeltaMs

        return true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        trail.visible = false
        container.addChild(trail)
    }

    override fun destroy() {
        val trailMaterial = trail.material
        // Resets the offset that play kept adding to, so a later init with the same material
        // starts from zero.
        trailMaterial?.apply {
            offsetY = 0f
        }

        container?.removeChild(trail)
        container = null
        recycle()
    }

    fun kill() {
        time = lifeTime + 1
    }

    companion object {

        /**
         * Ширина текстуры
         */
        private const val TRAIL_WIDTH = 25f
    }

}
