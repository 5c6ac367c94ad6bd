/*
 * Loads a file from the local cache when it is there, otherwise through the HTTP loader, and then
 * stores the download in the cache. The result lands in the caller's FileData. Deleting a cached
 * file makes the next load go to the network.
 */
package alternativa.resources.loader.impl

import alternativa.AlternativaLogger
import alternativa.resources.loader.FileData

/**
 * Загрузчик файла с кэшом.
 */
class CachingResourceLoaderImpl(
    private val resourceFileCache: ResourceFileCache,
    private val resourceFileLoader: HttpResourceLoader
) : CachingResourceLoader {
    /**
     * Загружает файл. Результат сохраняется в [result] в [FileData.data].
     */
    override fun load(resourceId: Long, resourceVersion: Long, fileName: String, result: FileData, attemptNumber: Int) {
        if (resourceFileCache.isFileExists(resourceId, resourceVersion, fileName)) {
            try {
                resourceFileCache.load(resourceId, resourceVersion, fileName, result)
                return
            } catch (e: Throwable) {
                // A failed cache read may leave partial bytes, so they are dropped before the
                // fallback download.
                result.data.clear()
                AlternativaLogger.error(this, e)
            }
        }
        resourceFileLoader.load(resourceId, resourceVersion, fileName, result, attemptNumber)
        val path = resourceFileCache.store(resourceId, resourceVersion, fileName, result.data)
        if (path != null) {
            // When the cache reports where it stored the file, that location replaces the path in
            // the result.
            result.path = path
        }
    }

    override fun invalidateCache(resourceId: Long, resourceVersion: Long, fileName: String) {
        resourceFileCache.delete(resourceId, resourceVersion, fileName)
    }
}
