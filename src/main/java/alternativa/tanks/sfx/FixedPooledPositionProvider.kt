/*
 * Pooled position source that holds a fixed point set through init and writes that point into the
 * caller's vector on every getPosition call; destroy returns it to the pool.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class FixedPooledPositionProvider(pool: Pool) : PooledObject(pool), PooledPositionProvider {

    private val position: Vector3 = Vector3()

    fun init(position: Vector3) {
        this.position.init(position)
    }

    override fun getPosition(position: Vector3) {
        position.init(this.position)
    }

    override fun destroy() {
        recycle()
    }
}
