/*
 * Parses and caches per-resource meta.info listings that map each file name to its size and MD5.
 * getMetaInfo returns the cached map for an id and version, or loads meta.info through the
 * CachingResourceLoader, parses its JSON array and stores the result. Each failed load or parse
 * invalidates the loader's copy and retries, up to seven attempts; after that an empty map is
 * cached. invalidateCache drops both the parsed map and the loader's copy, so the next query
 * reloads.
 */
package alternativa.resources.loader.impl

import alternativa.AlternativaLogger
import alternativa.resources.loader.FileData
import alternativa.resources.loader.FileMetaInfo
import alternativa.resources.loader.ResourceMetaInfoService
import org.json.JSONArray
import java.util.concurrent.ConcurrentHashMap

class ResourceMetaInfoServiceImpl(private val resourceLoader: CachingResourceLoader) : ResourceMetaInfoService {
    /**
     * An empty map stored after failure stays until invalidateCache, so failed resources are not
     * reloaded on every query.
     */
    private val resourcesMetaInfo = ConcurrentHashMap<ResourceKey, Map<String, FileMetaInfo>>()

    override fun invalidateCache(resourceId: Long, resourceVersion: Long) {
        val key = ResourceKey(resourceId, resourceVersion)
        resourcesMetaInfo.remove(key)
        resourceLoader.invalidateCache(resourceId, resourceVersion, META_INFO_FILE_NAME)
    }

    override fun getFileNames(resourceId: Long, resourceVersion: Long): List<String> = getMetaInfo(resourceId, resourceVersion).keys.toList()

    /**
     * Unknown names yield FileMetaInfo.EMPTY, never null.
     */
    override fun getFileMetaInfo(resourceId: Long, resourceVersion: Long, fileName: String) = getMetaInfo(resourceId, resourceVersion)[fileName] ?: FileMetaInfo.EMPTY

    private fun getMetaInfo(resourceId: Long, resourceVersion: Long): Map<String, FileMetaInfo> {
        val key = ResourceKey(resourceId, resourceVersion)
        var metainfo = resourcesMetaInfo[key]
        if (metainfo == null) {
            // The per-thread buffer is reused and cleared at each attempt; the parsed map does not
            // refer to it.
            val data = ThreadLocalFileData.metainfoFileData.get()
            val loaded = try {
                loadAndParseMetaInfo(resourceId, resourceVersion, data, 1)
            } catch (t: Throwable) {
                AlternativaLogger.error(this, "Cannot parse metainfo for resource=$resourceId, version=$resourceVersion, message=${t.message}", t)
                emptyMap()
            }
            // Two threads may both load the same key; putIfAbsent keeps the first map stored, and
            // both callers return that one.
            metainfo = resourcesMetaInfo.putIfAbsent(key, loaded) ?: loaded
        }
        return metainfo!!
    }

    private fun loadAndParseMetaInfo(
            resourceId: Long, resourceVersion: Long, content: FileData, attemptNumber: Int): ConcurrentHashMap<String, FileMetaInfo> {
        // Attempts 1 through 7 load; the eighth call throws, and getMetaInfo catches it and caches
        // an empty map.
        if (attemptNumber > MAX_DOWNLOAD_ATTMEPTS) {
            throw RuntimeException("Cannot download metainfo ($resourceId:$resourceVersion)")
        }
        content.data.clear()
        try {
            resourceLoader.load(resourceId, resourceVersion, META_INFO_FILE_NAME, content, attemptNumber)
            // The content is read as trimmed UTF-8 text holding an array of objects with "name",
            // "md5" and "size".
            val jsonData = String(content.data.buffer, 0, content.data.size(), Charsets.UTF_8).trim()
            val jsonMetainfo = JSONArray(jsonData)
            val metainfo = ConcurrentHashMap<String, FileMetaInfo>()
            val count = jsonMetainfo.length()
            for (i in 0 until count) {
                val jMetainfo = jsonMetainfo.getJSONObject(i)

               val md5Str = jMetainfo.getString("md5")
                // Decode the hex string into 16 bytes
                val md5 = ByteArray(16)
                for (j in md5.indices) {
                    val index = j * 2
                    // Each pair of hex characters becomes one byte, e.g. "a3" gives 0xA3; an md5
                    // shorter than 32 characters throws and so triggers a retry.
                    md5[j] = (((Character.digit(md5Str[index], 16) shl 4) or Character.digit(md5Str[index + 1], 16)) and 0xFF).toByte()
                }
                val name = jMetainfo.getString("name")
                // If a name appears twice, the later entry wins.
                metainfo[name] = FileMetaInfo(jMetainfo.getInt("size"), md5)
            }
            return metainfo
        } catch (t: Throwable) {
            AlternativaLogger.error(this, "Error in loading/parsing meta.info for resourceId=$resourceId, resourceVersion=$resourceVersion, message = ${t.message}", t)
            // The loader's copy is dropped so the next attempt fetches afresh instead of rereading
            // the same bad bytes.
            resourceLoader.invalidateCache(resourceId, resourceVersion, META_INFO_FILE_NAME)
            return loadAndParseMetaInfo(resourceId, resourceVersion, content, attemptNumber + 1)
        }
    }

    /**
     * A data class gives equality and hashing on id and version, which the map key needs.
     */
    private data class ResourceKey(
            val id: Long,
            val version: Long
    )

    companion object {
        private const val MAX_DOWNLOAD_ATTMEPTS = 7
        private const val META_INFO_FILE_NAME = "meta.info"
    }
}
