/*
 * Linked-list node whose instances are recycled through one free list kept in the companion and
 * shared by every queue. destroy pushes the node onto that list through next, and create takes
 * from it before allocating.
 */
package alternativa.tanks.battle.scene3d

class QueueItem(var data: Any?) {
    var next: QueueItem? = null

    fun destroy() {
        data = null
        next = poolTop
        poolTop = this
    }

    companion object {
        private var poolTop: QueueItem? = null

        // Reuses a pooled item when one is available
        fun create(data: Any?): QueueItem {
            val top = poolTop ?: return QueueItem(data)
            poolTop = poolTop!!.next
            top.data = data
            top.next = null
            return top
        }
    }


}
