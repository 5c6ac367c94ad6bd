/*
 * Tracks a set of lock keys, and the object counts as locked while any key is held. Subclasses
 * react to changes through lockUpdated.
 */
package alternativa.tanks.input

abstract class AbstractLocker {
    private val locks: MutableSet<Any> = HashSet()

    protected abstract fun lockUpdated()

    val isLocked: Boolean
        get() = locks.isNotEmpty()

    val isNotLocked: Boolean
        get() = locks.isEmpty()

    fun lock(key: Any) {
        // add and remove return false for a duplicate or absent key, so lockUpdated fires only on
        // a real change.
        if (locks.add(key)) {
            lockUpdated()
        }
    }

    fun unlock(key: Any) {
        if (locks.remove(key)) {
            lockUpdated()
        }
    }

    fun change(key: Any, lock: Boolean) {
        if (lock) {
            lock(key)
        } else {
            unlock(key)
        }
    }

    fun clearLocks() {
        // Unlike lock and unlock, this fires lockUpdated even when the set was already empty.
        locks.clear()
        lockUpdated()
    }
}
