/*
 * Supplies a ByteBuffer on demand; implementations decide where its bytes live.
 */
package alternativa.buffer

import java.nio.ByteBuffer

interface ByteBufferProvider {
    fun get(): ByteBuffer
}
