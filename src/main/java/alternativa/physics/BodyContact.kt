/*
 * Pools contact records for a pair of bodies, each holding that pair's shape contacts. create
 * takes an instance from a singly linked free list or allocates one. dispose disposes and drops
 * the shape contacts, then pushes the instance back onto the list. The pool lives in the companion
 * object, so every scene shares it.
 */
package alternativa.physics

class BodyContact {

    lateinit var body1: Body
    lateinit var body2: Body
    private var nextInPool: BodyContact? = null
    val shapeContacts = ArrayList<ShapeContact>()

    fun dispose() {
        var i = 0
        val length: Int = shapeContacts.size
        while (i < length) {
            shapeContacts[i].dispose()
            i++
        }
        shapeContacts.clear()
        nextInPool = poolTop
        poolTop = this
    }

    /**
     * Replaces the current entries with the same objects in src's order; a later dispose call
     * disposes them through this record.
     */
    fun setShapeContacts(src: ArrayList<ShapeContact>) {
        shapeContacts.clear()
        var i = 0
        val length: Int = src.size
        while (i < length) {
            val s = src.get(i)
            shapeContacts.add(s)
            i++
        }
    }

    companion object {

        private var poolTop: BodyContact? = null

        fun create(): BodyContact {
            if (poolTop == null) {
                return BodyContact()
            }
            val obj = poolTop!!
            poolTop = obj.nextInPool
            obj.nextInPool = null
            return obj
        }

        /**
         * Forgets the free list, so pooled instances can be garbage collected; instances already
         * handed out are not affected.
         */
        fun clear() {
            poolTop = null
        }
    }
}
