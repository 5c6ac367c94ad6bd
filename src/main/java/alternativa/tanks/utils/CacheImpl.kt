/*
 * get reuses an idle item from a SimplePool of capacity 1000, or builds one with factory, and
 * records it in itemsInUse. put undoes both steps.
 */
package alternativa.tanks.utils

import androidx.core.util.Pools
import java.util.ArrayList

class CacheImpl<T:Any>(private val factory: (Cache<T>) -> T): Cache<T> {
    override val itemsInUse = arrayListOf<T>()
    private val items = Pools.SimplePool<T>(1000)

    override fun get(): T {
        return (items.acquire() ?: factory(this)).apply { itemsInUse.add(this) }
    }

    override fun put(item: T) {
        itemsInUse.remove(item)
        items.release(item)
    }
}
