package alternativa.types

class
/**
 * Keys are kept in ascending order, so first() and peek() give a value under the lowest key;
 * values under one key are unique and kept in insertion order.
 */
PriorityMap<K, V> {
    val entry = java.util.TreeMap<K, MutableSet<V>>()

    val isEmpty: Boolean
        get() = entry.size == 0

    fun first(): V {
        return entry.entries.first().value.first()
    }

    // Removes and returns the oldest value under the lowest key; throws when empty, like first().
    fun peek(): V {
        val (key, value) = entry.entries.first()
        return value.first().apply {
            remove(key, this)
        }
    }

    fun add(key: K, v: V) {
        entry.getOrPut(key, {
            mutableSetOf()
        }).add(v)
    }

    fun remove(key: K, v: V) {
        if (entry.contains(key)) {
            with(entry[key]!!) {
                // Empty sets are dropped so first() never meets an empty value set.
                if (this.remove(v) && this.size == 0)
                    entry.remove(key)
            }
        }
    }

    fun contains(key: K, v: V): Boolean {
        if (entry.containsKey(key)) {
            if (entry[key]!!.contains(v)) return true
        }
        return false
    }
}
