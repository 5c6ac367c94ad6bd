/*
 * Looks up a resource version's file names and each file's size and MD5, and drops cached lookups
 * for that version.
 */
package alternativa.resources.loader

interface ResourceMetaInfoService {
    fun getFileMetaInfo(resourceId: Long, resourceVersion: Long, fileName: String): FileMetaInfo

    fun getFileNames(resourceId: Long, resourceVersion: Long): List<String>

    fun invalidateCache(resourceId: Long, resourceVersion: Long)
}
