/*
 * Keeps a mutable list guarded by its own monitor and gives iteration a copied snapshot, so
 * callers of forEach never hold the lock while their action runs. Each mutation increments a
 * counter under the lock. forEach copies the list again only when that counter differs from the
 * version recorded at the last copy, so repeated passes over an unchanged list reuse one snapshot.
 */
package alternativa.collection

import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong

class FastCopyOnWriteArrayList<T> {
    /**
     * Incremented under the items lock by add, remove, clear and sort, including a remove that
     * finds nothing, and compared with iterationItemsVersion to detect a stale snapshot.
     */
    val itemsModificationCount: AtomicLong = AtomicLong()
    val iterationItemsVersion: AtomicLong = AtomicLong()

    @Volatile
    var items = ArrayList<T>(64)

    @Volatile
    var iterationItems = ArrayList<T>(64)

    fun add(item: T) {
        synchronized(items) {
            items.add(item)
            itemsModificationCount.incrementAndGet()
        }
    }

    fun remove(item: T) = synchronized(items) {
        itemsModificationCount.incrementAndGet()
        items.remove(item)
    }

    fun clear() {
        synchronized(items) {
            itemsModificationCount.incrementAndGet()
            items.clear()
        }
    }

    fun sort(comparator: (T, T) -> Int) {
        synchronized(items) {
            itemsModificationCount.incrementAndGet()
            Collections.sort(items, comparator)
        }
    }

    // Iterates over a snapshot that is refreshed only after the list has been modified.
    inline fun forEach(action: (T) -> Unit) {
        if (itemsModificationCount.get() != iterationItemsVersion.get()) {
            synchronized(items) {
                iterationItems = ArrayList<T>(items)
                // The counter is read inside the same lock as the copy, so the recorded version
                // always matches the contents just copied.
                iterationItemsVersion.set(itemsModificationCount.get())
            }
        }
        // The local reference keeps this whole pass on one snapshot even if another thread
        // replaces iterationItems during the loop.
        val snapshot = iterationItems
        for (i in 0 until snapshot.size) {
            action(snapshot[i])
        }
    }
}
