/*
 * Stores the named byte buffers that the given parser reports while the object is built, and
 * returns a buffer by name on request.
 */
package alternativa.tara

import alternativa.buffer.CachedByteBufferProvider
import java.nio.ByteBuffer

class Files(parser: ((String, ByteBuffer) -> Unit) -> Unit) {

    private val providers:MutableMap<String, CachedByteBufferProvider> = HashMap()

    init {
        parser { name, data ->
            providers[name] = CachedByteBufferProvider(data)
        }
    }

    fun getValue(fileName: String): ByteBuffer {
        // Map.getValue throws NoSuchElementException when the parser never reported this name.
        return providers.getValue(fileName).get()
    }

}
