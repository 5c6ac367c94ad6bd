/*
 * Holds an object at a fixed point that lies a set distance away from a surface point along its
 * normal. init copies the point and the normal, scales the normal to unit length, and caches
 * position plus normal times distance. initPosition and updateObjectPosition both copy that cached
 * point into the object, so the object never moves. The inputs are private and set only by init.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

class NormalObject3DPositionProvider(pool: Pool) : PooledObject(pool), Object3DPositionProvider {
    private var position: Vector3 = Vector3()
    private var normal: Vector3 = Vector3()

    private var distance = 0f
    private var computedPosition: Vector3 = Vector3()

    fun init(position: Vector3, normal: Vector3, distance: Float) {
        this.position.init(position)
        this.normal.init(normal)
        this.distance = distance
        val x = this.normal.x
        val y = this.normal.y
        val z = this.normal.z
        var d = x * x + y * y + z * z
        // A zero normal falls back to +x, so the result lies the given distance along x from the
        // point. Example: normal (0,0,2), distance 5 and point (1,1,1) give (1,1,6).
        if (d == 0.0f) {
            this.normal.x = 1.0f
        } else {
            d = 1.0f / sqrt(d)
            this.normal.x *= d
            this.normal.y *= d
            this.normal.z *= d
        }
        this.compute()
    }

    /**
     * Result is normal × distance + position, using the already normalized normal.
     */
    fun compute() {
        this.computedPosition.init(this.normal)
        this.computedPosition.scale(this.distance)
        this.computedPosition.add(this.position)
    }

    override fun initPosition(obj: Object3D) {
        obj.x = this.computedPosition.x
        obj.y = this.computedPosition.y
        obj.z = this.computedPosition.z
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        this.initPosition(obj)
    }

    override fun destroy() {
        this.recycle()
    }
}
