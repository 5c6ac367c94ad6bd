/*
 * Contract for handing out reusable items and taking them back.
 */
package alternativa.tanks.utils

import java.util.ArrayList

interface Cache<T : Any> {
    fun get(): T
    fun put(item: T)
    val itemsInUse: ArrayList<T>
}
