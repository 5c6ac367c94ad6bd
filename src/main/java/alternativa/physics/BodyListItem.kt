/*
 * Doubly linked list node pointing at a body, recycled through a static free list that reuses the
 * next field as its link.
 */
package alternativa.physics

open class BodyListItem(body: Body) {
    var next: BodyListItem? = null
    var prev: BodyListItem? = null
    var body: Body? = body

    /**
     * Because next becomes the pool link, the node must already be unlinked from any list it was
     * in.
     */
    open fun dispose() {
        body = null
        prev = null
        next = poolTop
        poolTop = this
    }

    companion object {
        private var poolTop: BodyListItem? = null

        fun create(body: Body): BodyListItem {
            val result: BodyListItem
            if (poolTop == null) {
                result = BodyListItem(body)
            } else {
                result = poolTop!!
                poolTop = result.next
                result.next = null
                result.body = body
            }
            return result
        }

        /**
         * Walks the free list and cuts every link, so poolTop ends null and no pooled node holds
         * another.
         */
        fun clearPool() {
            var item: BodyListItem? = poolTop
            while (item != null) {
                poolTop = item.next
                item.next = null
                item = poolTop
            }
        }
    }
}
