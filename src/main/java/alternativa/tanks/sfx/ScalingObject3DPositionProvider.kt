/*
 * Pooled motion source for an effect object: init stores a start point, a velocity and a
 * per-update scale step. initPosition puts the object at that start with unit scale. Each update
 * then moves it by the time-scaled velocity and grows its scale. destroy returns the instance to
 * its pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class ScalingObject3DPositionProvider(pool: Pool)
    : PooledObject(pool), Object3DPositionProvider {

    private val initialPosition = Vector3()
    private val velocity = Vector3()

    private var scaleVelocity: Float = 0.0f

    override fun initPosition(obj: Object3D) {
        obj.x = initialPosition.x
        obj.y = initialPosition.y
        obj.z = initialPosition.z
        obj.scaleX = 1.0f
        obj.scaleY = 1.0f
        obj.scaleZ = 1.0f
    }

    fun init(initialPosition: Vector3, velocity: Vector3, scaleVelocity: Float) {
        this.initialPosition.init(initialPosition)
        this.velocity.init(velocity)
        this.scaleVelocity = scaleVelocity
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        // Milliseconds become seconds; for example 16 ms at velocity x 100 moves x by 1.6.
        val timeDeltaSec = 0.001f * timeDeltaMs
        obj.x += velocity.x * timeDeltaSec
        obj.y += velocity.y * timeDeltaSec
        obj.z += velocity.z * timeDeltaSec

        // The scale step is not multiplied by elapsed time, so the growth depends on how many
        // updates run.
        obj.scaleX += scaleVelocity
        obj.scaleY += scaleVelocity
        obj.scaleZ += scaleVelocity
    }

    override fun destroy() {
        recycle()
    }

}
