/*
 * Holds a private copy of a buffer's remaining bytes behind a soft reference, so the collector may
 * drop it, and backs that copy with a temporary file. If the file cannot be written, the copy is
 * kept strongly in data instead. get() tries the soft reference first, then data, then reads the
 * file.
 */
package alternativa.buffer

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.utils.TemporaryFileService

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.SoftReference
import java.nio.Buffer
import java.nio.ByteBuffer

class CachedByteBufferProvider(buffer: ByteBuffer): ByteBufferProvider {

    private val temporaryFileService: TemporaryFileService by ServiceDelegate(TemporaryFileService::class, null)

    private val ref: SoftReference<ByteBuffer>
    private var file: File? = null
    private var data: ByteBuffer? = null

    init {
        val data = cloneData(buffer)
        ref = SoftReference(data)
        try {
            val file = temporaryFileService.createTempFile("files_", "")
            saveToFile(file, data)
            this.file = file
        } catch (e: Throwable) {
            // Without a temporary file the copy is kept in memory
            this.data = data
            AlternativaLogger.error(this, e)
        }
    }

    private fun saveToFile(file: File, data: ByteBuffer) {
        // The copy is heap-backed and starts at position 0, so array bytes 0 up to remaining() are
        // exactly its content.
        FileOutputStream(file).use { stream ->
            stream.write(data.array(), 0, data.remaining())
        }
    }

    private fun cloneData(data: ByteBuffer): ByteBuffer {
        return ByteBuffer.allocate(data.remaining()).apply {
            put(data)
            (this as Buffer).flip()
        }
    }

    override fun get(): ByteBuffer {
        return ref.get() ?: data ?: readFile()
    }

    private fun readFile(): ByteBuffer {
        try {
            // Each call reads the file again, because ref is never refreshed.
            return ByteBuffer.wrap(file!!.readBytes())
        }catch (e: Throwable) {
            AlternativaLogger.error(this, e)
            throw e
        }
    }
}
