/*
 * Reads a resource's files from Android assets. File names come from listing the resource
 * directory. getResourceData fills a shared FileData with one file's bytes and passes it to the
 * caller's factory.
 */
package alternativa.resources.loader.impl

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.AbstractResourceDataProvider
import alternativa.resources.loader.FileData
import android.content.res.AssetManager
import java.io.InputStream
import kotlin.io.use
import kotlin.reflect.KClass

class AndroidAssetsDataProvider(
    private val resourceInfo: ResourceInfo,
    private val rootPath: String,
    private val assetsManager: AssetManager,
    options: Map<KClass<*>, Any>
) : AbstractResourceDataProvider(options) {

    override fun getFileNames(): List<String> {
        val resourcePath = getResourcePath()
        // A missing directory gives an empty list instead of null.
        return assetsManager.list(resourcePath)?.toList() ?: emptyList()
    }

    private fun getResourcePath(): String {
        return "$rootPath/${ResourceURL.toPath(resourceInfo.id, resourceInfo.version)}"
    }

    override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (FileData) -> T): T {
        val data = ThreadLocalFileData.resourceFileData.get()
        // Clearing first keeps bytes from a previous load out of this file's data.
        data.data.clear()
        val path = "${getResourcePath()}/$fileName"
        // The stored path carries the asset prefix, while open below uses the bare asset path.
        data.path = "${FileData.ASSET_PREFIX}${path}"
        assetsManager.open(path).use { stream ->
            readEntireStream(stream, data)
        }
        return resourceDataFactory(data)
    }

    private fun readEntireStream(stream: InputStream, result: FileData) {
        while (true) {
            // Grows the buffer so 1024 more bytes fit after the current count, then reads straight
            // into the backing array. For example, with 3000 bytes already read, capacity becomes
            // at least 4024.
            result.data.ensureCapacity(result.data.elementsCount + 1024)
            val read = stream.read(result.data.buffer, result.data.elementsCount, 1024)
            // A negative count means end of stream; a zero-byte read just loops again.
            if (read < 0) {
                break
            }
            result.data.elementsCount += read
        }
    }
}
