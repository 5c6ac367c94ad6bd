/*
 * Holds spare objects for reuse. put adds one, and get removes one via pop and throws Error when
 * pop yields null, so callers check isEmpty first. clear closes any AutoCloseable entries before
 * dropping them all.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.pop

/**
 * Specialized pool allowing unordered recycling.
 */
class ObjectCache<T> {
    private var objects: MutableList<T> = mutableListOf()

    fun put(o: T) {
        objects.add(o)
    }

    fun get(): T {
        return objects.pop() ?: throw Error()
    }

    fun isEmpty(): Boolean {
        return objects.isEmpty()
    }

    fun clear() {
        for (`object` in objects) {
            if (`object` is AutoCloseable) {
                `object`.close()
            }
        }
        objects.clear()
    }

}
