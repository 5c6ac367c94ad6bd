/*
 * recycle puts this object back into its pool and does nothing when pool is null.
 */
package alternativa.tanks.utils.objectpool

open class PooledObject(var pool: Pool? = null) {
    fun recycle() {
        pool?.putObject(this)
    }
}
