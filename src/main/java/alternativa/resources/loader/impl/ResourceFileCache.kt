/*
 * Keeps resource files on local disk at root, then the resource path, then the lowercased file
 * name, and reads them back into FileData buffers. Every public operation goes through toFile,
 * which maps id, version and name to a file and rejects names that resolve outside the version
 * directory. Storing a file first deletes the resource's other version directories, so one
 * resource keeps only the version it last stored.
 */
package alternativa.resources.loader.impl

import alternativa.AlternativaLogger
import alternativa.resources.loader.FileData
import com.carrotsearch.hppc.ByteArrayList
import com.google.common.io.Files
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Locale

class ResourceFileCache(private val rootDirectory: File) {
    /**
     * Only parent-directory creation is serialized across threads by this lock; the deletes and
     * file writes are not.
     */
    private val createDirectoryLock = Any()

    fun isFileExists(resourceId: Long, version: Long, fileName: String): Boolean {
        val file = toFile(resourceId, version, fileName)
        return file.exists() && file.canRead()
    }

    /**
     * Writes the bytes from the buffer's position to its limit, using its backing array, so the
     * buffer must be array-backed.
     */
    fun store(resourceId: Long, resourceVersion: Long, fileName: String, data: ByteBuffer) = store(resourceId, resourceVersion, fileName, data.array(), data.position(), data.remaining())

    fun store(resourceId: Long, version: Long, fileName: String, data: ByteArrayList) = store(resourceId, version, fileName, data.buffer, 0, data.size())

    /**
     * Returns the written path, or null after logging the parent directory's state and free space
     * on any failure.
     */
    private fun store(resourceId: Long, resourceVersion: Long, fileName: String, data: ByteArray, offset: Int, len: Int): String? {
        val file = toFile(resourceId, resourceVersion, fileName)
        try {
            removePrevVersions(file)
            synchronized(createDirectoryLock) {
                Files.createParentDirs(file)
            }
            FileOutputStream(file).use { out -> out.write(data, offset, len) }
            return file.toString()
        } catch (t: Throwable) {
            val canonicalFile = file.canonicalFile
            val parent = canonicalFile.parentFile
            AlternativaLogger.error(this, "file: $file, parent.exists = ${parent.exists()}, parent.canRead=${parent.canRead()}, freeSpace=${parent.freeSpace}, totalSpace=${parent.totalSpace}, message = ${t.message}", t)
        }
        return null
    }

    @Throws(IOException::class)
    fun load(resourceId: Long, version: Long, fileName: String, result: FileData) {
        val file = toFile(resourceId, version, fileName)
        result.path = file.toString()
        // The length is cast to Int; bytes are appended after the buffer's existing content in one
        // read call, and a missing file makes FileInputStream throw.
        val fileSize = file.length().toInt()
        val data = result.data
        data.ensureCapacity(data.elementsCount + fileSize)
        FileInputStream(file).use { `is` ->
            `is`.read(data.buffer, data.elementsCount, fileSize)
        }
        data.elementsCount += fileSize
    }

    fun delete(resourceId: Long, resourceVersion: Long, fileName: String) {
        val file = toFile(resourceId, resourceVersion, fileName)
        if (file.exists()) {
            file.delete()
        }
    }

    // Deletes all sibling version directories of the one containing the given file
    private fun removePrevVersions(path: File) {
        // Example: for root/a/b/c/d/5/x, the version directory is .../d/5, so siblings such as
        // .../d/3 are deleted; a missing parent yields null and nothing happens.
        val dirWithCurrentVersion = path.parentFile
        val parent = dirWithCurrentVersion.parentFile
        parent.listFiles()
                ?.filter { it != dirWithCurrentVersion }
                ?.forEach { it.deleteRecursively() }
    }

    fun toFile(resourceId: Long, version: Long, fileName: String): File {
        val versionDirectory = File(rootDirectory, ResourceURL.toPath(resourceId, version))
        // Lowercasing with a fixed locale keeps the mapping independent of the JVM's default
        // locale.
        val file = File(versionDirectory, fileName.toLowerCase(Locale.ENGLISH))
        // The trailing separator makes the prefix check match only the directory itself, so a name
        // such as "../x" resolves outside it and is rejected.
        val basePath = versionDirectory.canonicalPath + File.separator
        if (!file.canonicalPath.startsWith(basePath)) {
            throw IllegalArgumentException("File name $fileName is outside of resource directory for resource=$resourceId, version=$version")
        }
        return file
    }
}
