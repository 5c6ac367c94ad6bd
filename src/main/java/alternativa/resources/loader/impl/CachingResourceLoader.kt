/*
 * Loads one resource file into a caller-supplied FileData through a cache, which can be
 * invalidated file by file.
 */
package alternativa.resources.loader.impl

import alternativa.resources.loader.FileData

interface CachingResourceLoader {
    fun load(resourceId: Long, resourceVersion: Long, fileName: String, result: FileData, attemptNumber: Int)

    fun invalidateCache(resourceId: Long, resourceVersion: Long, fileName: String)
}
