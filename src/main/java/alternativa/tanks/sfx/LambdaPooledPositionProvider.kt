/*
 * Pooled position source that forwards each getPosition call to a function supplied by init.
 */
package alternativa.tanks.sfx

import alternativa.math.Vector3
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class LambdaPooledPositionProvider(pool: Pool) : PooledObject(pool), PooledPositionProvider {

    private var positionProvider: (Vector3) -> Unit = EMPTY

    fun init(positionProvider: (Vector3) -> Unit) {
        this.positionProvider = positionProvider
    }

    override fun getPosition(position: Vector3) {
        positionProvider(position)
    }

    override fun destroy() {
        // Resetting to the no-op function means a recycled instance does not hold the previous
        // caller's function and writes nothing if queried before the next init.
        positionProvider = EMPTY
        recycle()
    }

    companion object {
        private val EMPTY: (Vector3) -> Unit = {}
    }
}
