package alternativa.protocol

import java.util.ArrayDeque

/**
 * A pool of reusable objects that several threads share: the network thread acquires buffers and
 * the spaces thread releases them. [acquire] hands out a kept object after [reset], or a new one
 * from [create]; [release] keeps at most [maxSize] objects and lets the rest go.
 */
class SynchronizedPool<T : Any>(
        private val maxSize: Int,
        private val create: () -> T,
        private val reset: (T) -> Unit
) {
    private val free = ArrayDeque<T>()

    fun acquire(): T {
        val kept = synchronized(free) { free.pollLast() } ?: return create()
        reset(kept)
        return kept
    }

    fun release(item: T) {
        synchronized(free) {
            if (free.size < maxSize) {
                free.addLast(item)
            }
        }
    }
}
