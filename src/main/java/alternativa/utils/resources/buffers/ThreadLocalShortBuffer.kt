package alternativa.utils.resources.buffers

import java.nio.ShortBuffer

/**
 * Each thread lazily gets its own heap ShortBuffer of size shorts.
 */
class ThreadLocalShortBuffer(private val size: Int) : ThreadLocal<ShortBuffer>() {

    override fun initialValue(): ShortBuffer = ShortBuffer.allocate(size)

}
