/*
 * Serves a file's bytes, keeping the last buffer behind a soft reference and reading the whole
 * file again whenever the collector has cleared it.
 */
package alternativa.buffer

import java.io.File
import java.lang.ref.SoftReference
import java.nio.ByteBuffer

class FileByteBufferProvider(private val file: File, buffer: ByteBuffer): ByteBufferProvider {

    constructor(file: File): this(file, ByteBuffer.wrap(file.readBytes()))

    private var ref: SoftReference<ByteBuffer> = SoftReference(buffer)

    override fun get(): ByteBuffer {
        return ref.get() ?: read()
    }

    private fun read(): ByteBuffer {
        val buffer = ByteBuffer.wrap(file.readBytes())
        ref = SoftReference(buffer)
        return buffer
    }
}
