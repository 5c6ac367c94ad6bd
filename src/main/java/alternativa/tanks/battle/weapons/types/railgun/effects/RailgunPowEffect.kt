/*
 * Plays a pooled one-shot texture animation whose run length is one loop. init loads the animation
 * and position, addedToScene attaches the plane hidden, and each play steps the frame time and
 * turns the plane towards the camera around the stored direction until the loop ends.
 */
package alternativa.tanks.battle.weapons.types.railgun.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.AnimatedPlane
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class RailgunPowEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private var container: Object3DContainer? = null

    private var currentTime: Int = 0

    private var maxTime: Int = 0

    private val position = Vector3()

    private val direction = Vector3()

    private val plane = AnimatedPlane(30f, 200f, 0f, -100f, 0f)

    fun init(position: Vector3, direction: Vector3, animationData: TextureAnimation) {
        this.position.init(position)
        this.direction.init(direction)
        // fps times 0.001 gives frames per millisecond, matching the millisecond clock that play
        // advances.
        plane.init(animationData, animationData.fps * 0.001f)
        maxTime = plane.getOneLoopTime().toInt()
        currentTime = 0
        plane.setPosition(position)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        plane.visible = true

        if (currentTime >= maxTime) {
            return false
        }

        // The frame time is set before the clock moves, so the first shown frame is at time 0.
        plane.setTime(currentTime.toFloat())
        currentTime += timeDeltaMs

        SFXUtils.alignObjectPlaneToView(plane, position, direction, camera.position)
        return true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        plane.visible = false
        container.addChild(plane)
    }

    /**
     * Also clears the plane and recycles the object, so init must run again before reuse.
     */
    override fun destroy() {
        container?.removeChild(plane)
        container = null
        plane.clear()
        recycle()
    }

    fun kill() {
        currentTime = maxTime
    }

}
