/*
 * Gives each thread a reusable FileData buffer of a fixed initial capacity, held weakly so the
 * garbage collector may reclaim it.
 */
package alternativa.resources.loader.impl

import alternativa.resources.loader.FileData
import com.carrotsearch.hppc.ByteArrayList
import java.lang.ref.WeakReference

class ThreadLocalFileData(val size: Int) {
    private val ref = object : ThreadLocal<WeakReference<FileData>>() {
        override fun initialValue() = WeakReference(createFileStruct())
    }

    fun get(): FileData {
        // Once the buffer is collected, the entry is cleared and a fresh, untracked buffer is
        // returned; the next get creates a new tracked one.
        val data = ref.get().get()
        return data ?: {
            ref.remove()
            createFileStruct()
        }()
    }

    private fun createFileStruct() = FileData(ByteArrayList(size))

    companion object {
        val resourceFileData = ThreadLocalFileData(12 * 1024 * 1024)
        val metainfoFileData = ThreadLocalFileData(60 * 1024)
    }
}
