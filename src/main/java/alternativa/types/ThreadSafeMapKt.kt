/*
 * Turns an empty Boolean-valued map into a set backed by it; a non-empty map throws.
 */
package alternativa.types

import java.util.Collections

fun <K> Map<K, Boolean>.toSet(): MutableSet<K> = Collections.newSetFromMap(this)
