/*
 * Keeps values in first-in first-out order as a singly linked list of pooled QueueItem nodes. put
 * appends at tail, and pop takes from head and returns the node to the shared pool.
 */
package alternativa.tanks.battle.scene3d

class Queue<T> {
    private var head: QueueItem? = null
    private var tail: QueueItem? = null

    var size: Int = 0
        private set


    fun put(data: T) {
        size += 1
        val item = QueueItem.create(data)
        if (tail == null) {
            head = item
            tail = item
            return
        }
        tail!!.next = item
        tail = item
    }

    fun pop(): T? {
        if (head == null) {
            // An empty queue returns null and leaves size unchanged. A stored null also comes back
            // as null, so the result alone cannot tell the two apart.
            return null
        }
        size -= 1
        val oldHead = head!!
        val data = oldHead.data as T?
        head = oldHead.next
        if (head == null) {
            // Clearing tail when the last node leaves lets the next put start a fresh list.
            tail = null
        }
        oldHead.destroy()
        return data
    }

}
