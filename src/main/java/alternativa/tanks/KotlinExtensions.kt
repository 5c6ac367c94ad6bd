package alternativa.tanks

/**
 * Removes and returns the last element, or null when empty.
 */
fun <T> MutableList<T>.pop() : T? = if (isEmpty()) null else removeAt(lastIndex)

fun Boolean.toInt() : Int = if (this) 1 else 0
