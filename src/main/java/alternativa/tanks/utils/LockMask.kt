/*
 * Keeps independent lock bits and reports only transitions between the unlocked and locked states.
 * A nonzero mask passed to the constructor starts the mask locked without calling the callback.
 */
package alternativa.tanks.utils

/**
 * Bit mask of locks: locked while any bit is set.
 * [callback] is invoked when the locked state changes.
 */
class LockMask(private var mask: Int = 0, private val callback: ((enabled: Boolean) -> Unit)? = null) {
    val isLocked get() = mask != 0
    val isNotLocked get() = mask == 0
    val isEmpty get() = mask == 0
    val value get() = mask

    fun lock(bits: Int) {
        // fire records the state before the change, so adding bits while another bit is held does
        // not invoke the callback.
        val fire = !isLocked
        mask = mask or bits
        if (fire && isLocked) {
            callback?.invoke(true)
        }
    }

    fun unlock(bits: Int) {
        val fire = isLocked
        mask = mask and bits.inv()
        if (fire && !isLocked) {
            callback?.invoke(false)
        }
    }

    fun set(bits: Int) = lock(bits)
    fun unset(bits: Int) = unlock(bits)

    fun change(bits: Int, lock: Boolean) = if (lock) {
        lock(bits)
    } else {
        unlock(bits)
    }

    /**
     * -1 has every bit set, so this clears the whole mask.
     */
    fun clear() = unlock(-1)

    /**
     * Infix and binds tighter than ==, so this is true only if every bit of bits is set.
     * contains(0) is always true.
     */
    fun contains(bits: Int) = mask and bits == bits
}
