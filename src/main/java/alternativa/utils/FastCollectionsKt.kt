/*
 * Builds HPPC primitive lists from varargs. Int values added to short lists are narrowed with
 * toShort, so 70000 wraps to 4464.
 */
package alternativa.utils

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

fun floatArrayListOf(vararg values: Float): FloatArrayList {
    val list = FloatArrayList()
    values.forEach { list.add(it) }
    return list
}

fun shortArrayListOf(vararg values: Int): ShortArrayList {
    val list = ShortArrayList(values.size)
    values.forEach { list.add(it) }
    return list
}

fun ShortArrayList.add(value: Int) {
    add(value.toShort())
}
