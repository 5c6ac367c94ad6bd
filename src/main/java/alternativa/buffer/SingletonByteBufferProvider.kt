/*
 * Hands back the same buffer instance on every call, unchanged.
 */
package alternativa.buffer

import java.nio.ByteBuffer

class SingletonByteBufferProvider(private val buffer: ByteBuffer): ByteBufferProvider {
    override fun get(): ByteBuffer {
        return buffer
    }
}
