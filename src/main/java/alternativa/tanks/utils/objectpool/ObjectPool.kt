/*
 * Keeps one Pool per PooledObject class, created lazily. The factory builds each object by
 * reflection, first trying a constructor that takes the Pool and then the no-arg one. It sets pool
 * on each object so that recycle returns the object to its owning pool.
 */
package alternativa.tanks.utils.objectpool

import kotlin.reflect.KClass

class ObjectPool {
    private val pools = mutableMapOf<KClass<out PooledObject>, Pool>()

    inline fun <reified T : PooledObject> getObject(): T {
        return getObject(T::class)
    }

    inline fun <reified T : PooledObject> populateFor(count: Int = 3) {
        return populate(T::class, count)
    }

    fun <T : PooledObject> populate(objectClass: KClass<T>, count: Int) {
        getPoolForClass(objectClass).populate(count)
    }

    fun <T : PooledObject> getObject(objectClass: KClass<T>): T {
        // The unchecked cast holds because this pool's factory builds only objectClass instances.
        return getPoolForClass(objectClass).getObject() as T
    }

    private fun <T : PooledObject> getPoolForClass(objectClass: KClass<T>): Pool {
        return pools.getOrPut(objectClass, {
            Pool {
                val pooledObject = try {
                    objectClass.java.getConstructor(Pool::class.java).newInstance(it) as PooledObject
                } catch (e: NoSuchMethodException) {
                    // If there is no no-arg constructor either, Class.newInstance throws.
                    objectClass.java.newInstance()
                }
                pooledObject.pool = it
                pooledObject
            }
        })
    }

    fun clear() {
        pools.forEach { it.value.clear(); }
        pools.clear();
    }
}
