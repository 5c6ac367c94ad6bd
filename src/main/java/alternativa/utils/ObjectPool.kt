/*
 * Reuses objects last-in first-out and calls the factory when the pool is empty. release pools
 * what cleanUp returns, or the original object if that result is null.
 */
package alternativa.utils

class ObjectPool<T>(private val factory: () -> T, private val cleanUp: ((T) -> T)? = null) {

    private val list = mutableListOf<T>()

    fun get(): T {
        return if (list.size == 0) {
            factory()
        } else {
            list.removeAt(list.lastIndex)
        }
    }

    fun release(v: T) {
        var value = v
        cleanUp?.let {
            (it(v))?.let {
                value = it
            }
        }
        list.add(value)
    }

}
