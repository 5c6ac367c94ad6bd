/*
 * Hands out uniquely named files in a tmp folder under the given root and deletes each one from
 * disk once its File object has been garbage collected. Construction creates the folder and
 * deletes what a previous run left there. Each createTempFile call first drains the reference
 * queue to delete collected files, then picks an unused name. The reference list and queue are
 * only touched while holding the instance lock.
 */
package alternativa.resources.service

import alternativa.AlternativaLogger
import alternativa.utils.TemporaryFileService
import java.io.File
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

class TemporaryFileServiceImpl constructor(rootDirectory: File) : TemporaryFileService {

    /**
     * Seeded with the start time in milliseconds; each name takes the next value, so prefix "img"
     * and postfix "png" give names like img_<n>_png.
     */
    private val counter = AtomicLong(System.currentTimeMillis())

    private val tmpDirectory = File(rootDirectory, "tmp")
    private val queue = ReferenceQueue<File>()
    /**
     * Keeps the weak references themselves reachable; without this list they could be collected
     * and never enqueued, leaving their files on disk.
     */
    private val references = mutableListOf<FileWeakReference>()

    init {
        tmpDirectory.mkdirs()
        removeAllTemporaryFilesFromPrevRun()
    }

    override fun createTempFile(prefix: String, postfix: String): File = run {
        synchronized(this) {
            removeGCCollectedFiles()

            var file: File
            // Skips any name that already exists on disk.
            do {
                val fileName = "${prefix}_${counter.incrementAndGet()}_$postfix"
                file = File(tmpDirectory, fileName)
            } while (file.exists())

            references += FileWeakReference(file, queue)
            // Covers files still referenced at normal JVM exit.
            file.deleteOnExit()
            return file
        }
    }

    /**
     * Удаляем все файлы из временной папки, оставшиеся от предыдущего запуска.
     * */
    private fun removeAllTemporaryFilesFromPrevRun() {

        try {
            // The filter lambda is used only for its side effect of deleting each entry, and the
            // returned array is ignored; non-empty subdirectories fail to delete.
            tmpDirectory.list { _, s -> File(tmpDirectory, s).delete() }
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
        }
    }

    private fun removeGCCollectedFiles() {
        var ref = queue.poll() as? FileWeakReference

        while (ref != null) {
            File(ref.path).delete()
            references -= ref
            ref = queue.poll() as? FileWeakReference
        }
    }

    private class FileWeakReference(file: File, queue: ReferenceQueue<File>) :
            WeakReference<File>(file, queue) {

        /**
         * The path is stored separately because get() returns null by the time the reference is
         * polled from the queue.
         */
        val path = file.absolutePath
    }
}
