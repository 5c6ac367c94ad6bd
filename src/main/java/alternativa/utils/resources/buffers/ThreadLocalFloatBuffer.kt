package alternativa.utils.resources.buffers

import java.nio.FloatBuffer

/**
 * Each thread lazily gets its own heap FloatBuffer of size floats.
 */
class ThreadLocalFloatBuffer(private val size: Int) : ThreadLocal<FloatBuffer>() {

    override fun initialValue(): FloatBuffer = FloatBuffer.allocate(size)

}
