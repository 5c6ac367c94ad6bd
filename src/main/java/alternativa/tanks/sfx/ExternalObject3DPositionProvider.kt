/*
 * A pooled position provider that pins an Object3D to a stored point. initPosition and every
 * per-frame update write that point into the object's coordinates, and destroy returns the
 * provider to its pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class ExternalObject3DPositionProvider(pool: Pool) : PooledObject(pool), Object3DPositionProvider {

    private var position = Vector3()

    fun setPosition(position: Vector3) {
        this.position.init(position)
    }

    override fun initPosition(obj: Object3D) {
        obj.x = position.x
        obj.y = position.y
        obj.z = position.z
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        // Applying the point every frame means a later setPosition call takes effect on the next
        // update.
        initPosition(obj)
    }

    override fun destroy() {
        recycle()
    }
}
