/*
 * LIFO store of idle objects. getObject takes the most recently returned object, or builds a new
 * one with factory when the store is empty.
 */
package alternativa.tanks.utils.objectpool

class Pool(private val factory: (Pool) -> PooledObject) {
    private val objects = mutableListOf<PooledObject>()

    fun populate(size: Int = 3) {
        for (i in 0 until size) {
            putObject(createObject())
        }
    }

    fun getObject(): PooledObject {
        return if (objects.isEmpty()) {
            createObject()
        } else {
            // Taking from the end avoids shifting the list.
            objects.removeAt(objects.lastIndex)
        }
    }

    fun putObject(obj: PooledObject) {
        // The object is appended with no check, so putting the same object twice stores it twice.
        objects.add(obj)
    }

    private fun createObject(): PooledObject {
        return factory(this)
    }

    fun clear() {
        objects.clear();
    }
}
