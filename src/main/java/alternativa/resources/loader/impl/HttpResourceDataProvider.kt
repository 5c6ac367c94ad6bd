/*
 * Supplies a resource's files over HTTP through a caching loader and checks each file against the
 * MD5 from the meta-info service. On a checksum mismatch, it clears both the file cache and the
 * meta-info cache and tries again. This repeats until a file matches or the attempts run out.
 */
package alternativa.resources.loader.impl

import alternativa.AlternativaLogger
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.AbstractResourceDataProvider
import alternativa.resources.loader.FileData
import alternativa.resources.loader.ResourceMetaInfoService
import com.carrotsearch.hppc.ByteArrayList
import java.security.MessageDigest
import kotlin.reflect.KClass

class HttpResourceDataProvider(
    private val resourceInfo: ResourceInfo,
    private val metaInfoService: ResourceMetaInfoService,
    private val resourceLoader: CachingResourceLoader,
    options: Map<KClass<*>, Any>
) : AbstractResourceDataProvider(options) {
    override fun getFileNames(): List<String> {
        return metaInfoService.getFileNames(resourceInfo.id, resourceInfo.version)
    }

    override suspend fun <T> getResourceData(fileName: String, resourceDataFactory: (FileData) -> T): T {
        val data = ThreadLocalFileData.resourceFileData.get()
        tryLoadData(fileName, data, 1)
        return resourceDataFactory(data)
    }

    private fun tryLoadData(fileName: String, result: FileData, attemptNumber: Int) {
        val id = resourceInfo.id
        val version = resourceInfo.version
        // Attempts are numbered from 1, so attempts 1 to 7 run and the eighth call throws.
        if (attemptNumber > ATTEMTS_COUNT) {
            throw RuntimeException("Cannot load resource file. ResourceId = $id, version = $version file = $fileName")
        }
        // Each attempt starts from an empty buffer, so a retry does not append to the bad bytes.
        result.data.clear()
        resourceLoader.load(id, version, fileName, result, attemptNumber)
        val md5 = metaInfoService.getFileMetaInfo(id, version, fileName).md5
        // Without a known MD5, the loaded data is accepted unchecked.
        if (md5 != null) {
            val downloadedMD5 = getMD5Digest(result.data)
            if (!downloadedMD5.contentEquals(md5)) {
                logMD5Mismatch(fileName, md5, downloadedMD5, attemptNumber)
                // Both caches are dropped so the retry downloads the file again and re-reads the
                // expected checksum instead of reusing stale copies.
                resourceLoader.invalidateCache(id, version, fileName)
                metaInfoService.invalidateCache(id, version)
                tryLoadData(fileName, result, attemptNumber + 1)
            }
        }
    }

    private fun getMD5Digest(data: ByteArrayList): ByteArray {
        val digest = MessageDigest.getInstance("MD5")
        // Only the first size() bytes are hashed, because the backing buffer may be larger.
        digest.update(data.buffer, 0, data.size())
        return digest.digest()
    }

    private fun logMD5Mismatch(fileName: String, originalMD5: ByteArray, downloadedMD5: ByteArray, attemptNumber: Int) {
        AlternativaLogger.error(this, "MD5 " + String(originalMD5) + " not equals " + String(downloadedMD5) + " for attemptNumber = " + attemptNumber + ", resourceId = " + resourceInfo.id + ", version = " + resourceInfo.version + ", file = " + fileName + ",  downloadMD5 = " + downloadedMD5.contentToString() + ", originalMD5=" + originalMD5.contentToString())
    }

    companion object {
        const val ATTEMTS_COUNT = 7
    }
}
