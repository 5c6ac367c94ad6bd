/*
 * Downloads one file of a versioned resource over HTTP into a FileData buffer and unwraps gzip or
 * brotli bodies. load builds the URL from the base URL, the resource path and the file name, and
 * records that URL in result.path. It then passes the possibly decompressed stream to
 * readEntireStream, which appends to result.data without clearing it first.
 */
package alternativa.resources.loader.impl

import alternativa.resources.loader.FileData
import org.brotli.dec.BrotliInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.zip.GZIPInputStream

class HttpResourceLoader(private val baseUrl: String) {

    @Throws(IOException::class)
    fun load(resourceId: Long, resourceVersion: Long, fileName: String, result: FileData, attemptNumber: Int) {
        val path = ResourceURL.toPath(resourceId, resourceVersion) + "/" + fileName
        // Repeated attempts get a random query parameter to bypass intermediate caches
        val argument = if (attemptNumber <= 1) "" else "?attempts=" + attemptNumber + "&rnd=" + Math.random()
        // For example, attempt 1 adds no query, while attempt 3 appends "?attempts=3&rnd=" plus a
        // random double.
        val u = URL(baseUrl + "/" + path + argument)
        // The URL is stored before connecting, so the error message for an unsupported encoding
        // can include it.
        result.path = u.toString()
        val connection = u.openConnection()
        connection.setRequestProperty("Accept-Encoding", "gzip, br")
        connection.getInputStream().use { inpStream ->
            var readFrom = inpStream
            val contentEncoding = connection.getContentEncoding()
            if (contentEncoding != null) {
                // Any other reported encoding, including "identity", throws instead of returning
                // raw bytes.
                when (contentEncoding) {
                    "gzip" -> readFrom = GZIPInputStream(readFrom)
                    "br" -> readFrom = BrotliInputStream(readFrom)
                    else -> throw RuntimeException("Unsupported content-encoding: " + connection.contentEncoding + " for resource " + result.path)
                }
            }
            readEntireStream(readFrom, result)
        }
    }

    @Throws(IOException::class)
    private fun readEntireStream(stream: InputStream, result: FileData) {
        while (true) {
            // Capacity is always at least 1024 bytes past the current count, so each read can fill
            // up to 1024 bytes; zero-byte reads just loop again.
            result.data.ensureCapacity(result.data.elementsCount + 1024)
            val readed = stream.read(result.data.buffer, result.data.elementsCount, 1024)
            if (readed < 0) {
                break
            }
            result.data.elementsCount += readed
        }
    }
}
