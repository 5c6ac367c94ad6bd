/*
 * Moves an object in a straight line from a start point while its speed changes at a constant rate
 * each frame. init copies the start point, velocity and acceleration. initPosition puts the object
 * at the start point. Each updateObjectPosition then moves the object by the current velocity and
 * rescales that velocity to the new speed. destroy returns the provider to its pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

class MovingObject3DPositionProvider(pool: Pool) : PooledObject(pool), Object3DPositionProvider {
    private var initialPosition = Vector3()
    private var velocity = Vector3()
    private var acceleration = 0.0f

    override fun initPosition(obj: Object3D) {
        obj.x = this.initialPosition.x
        obj.y = this.initialPosition.y
        obj.z = this.initialPosition.z
    }

    fun init(initialPosition: Vector3, velocity: Vector3, acceleration: Float) {
        this.initialPosition.init(initialPosition)
        this.velocity.init(velocity)
        this.acceleration = acceleration
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        // Converts milliseconds to seconds, so 16 ms becomes 0.016.
        val deltaSec = timeDeltaMs * 0.001f
        obj.x += this.velocity.x * deltaSec
        obj.y += this.velocity.y * deltaSec
        obj.z += this.velocity.z * deltaSec
        // The move above uses the velocity from before this step's speed change. Acceleration
        // changes the speed along the current direction: speed 10, acceleration -100 and 16 ms
        // give 10 - 1.6 = 8.4.
        val newSpeed = this.velocity.length() + this.acceleration * deltaSec
        // At zero or negative speed the velocity is reset instead of being rescaled, so a slowing
        // object stops rather than reversing.
        if (newSpeed <= 0.0f) {
            this.velocity.init()
        } else {
            val d = (this.velocity.x * this.velocity.x) + (this.velocity.y * this.velocity.y) + (this.velocity.z * this.velocity.z)
            // A zero velocity with a positive new speed has no direction, so it falls back to +x
            // (1, 0, 0), and a resting object starts moving along x.
            if (d == 0.0f) {
                this.velocity.x = 1.0f
            } else {
                val dInv = 1.0f / sqrt(d)
                this.velocity.x *= dInv
                this.velocity.y *= dInv
                this.velocity.z *= dInv
            }
            this.velocity.scale(newSpeed)
        }
    }

    override fun destroy() {
        this.recycle()
    }
}
