/*
 * Splits one archive byte array into named files. It reads every header entry first, then wraps
 * each file's bytes in place over the shared array, in header order.
 */
package alternativa.tara

import com.carrotsearch.hppc.ByteArrayList
import java.nio.ByteBuffer
import java.util.Locale

object TARAParser {

    // Layout: file count, then per file a name (short length + UTF-8 bytes) and a data size; the file data follows in the same order.
    fun parse(byteArray: ByteArrayList, onFileHandler: (String, ByteBuffer) -> Unit) {
        // Only the filled part of the list's backing array is used, and values are read
        // big-endian, which is ByteBuffer's default.
        val buffer = ByteBuffer.wrap(byteArray.buffer, 0, byteArray.size())

        val filesToParse = mutableListOf<FileInfo>()

        val countFiles = buffer.int
        (0 until countFiles).forEach {
            val stringLength = buffer.short.toInt()
            val nameBytes = ByteArray(stringLength)
            buffer.get(nameBytes)
            // Names are lowercased with a fixed locale, so the keys come out the same whatever the
            // device language is.
            val fileName = nameBytes.toString(Charsets.UTF_8).toLowerCase(Locale.ENGLISH)
            val dataLength = buffer.int
            filesToParse.add(FileInfo(fileName, dataLength))
        }
        var offset = buffer.position()
        filesToParse.forEach {
            val fileName = it.name
            // For example, a header ending at 20 with sizes 5 and 3 gives buffers over [20,25) and
            // [25,28).
            val fileByteBuffer = ByteBuffer.wrap(byteArray.buffer, offset, it.size)
            onFileHandler(fileName, fileByteBuffer)
            offset += it.size
        }
    }

    fun parse(byteArray: ByteArrayList): Map<String, ByteBuffer> {
        val files = mutableMapOf<String, ByteBuffer>()
        // When a name appears twice, the later buffer replaces the earlier one.
        parse(byteArray) { name, data ->
            files[name] = data
        }
        return files
    }



    private class FileInfo(val name: String, val size: Int)

}
