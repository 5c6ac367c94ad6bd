/*
 * List and collection helpers that do the work of forEach, forEachIndexed, none, filterTo, addAll
 * and removeAll by index instead of through an Iterator. Each reads the size once before its loop,
 * so the loop runs a fixed count.
 */
package alternativa

fun <E> List<E>.forEachNoIter(action : (E) -> Unit)  {
    val cnt = size
    for (i in 0 until cnt) {
        action( get(i) )
    }
}

fun <E> List<E>.forEachIndexedNoIter(action : (Int, E) -> Unit)  {
    val cnt = size
    for (i in 0 until cnt) {
        action( i, get(i) )
    }
}

fun <E> List<E>.noneNoIter( predicate: (E) -> Boolean ): Boolean {
    val cnt = size
    for (i in 0 until cnt) {
        if( predicate(get(i)) ) return false
    }
    return true
}

fun <E> List<E>.filterToNoIter( dest: MutableCollection<E>, predicate: (E) -> Boolean ) {
    val cnt = size
    for (i in 0 until cnt) {
        val item = get(i)
        if( predicate(item) ) {
            dest.add(item)
        }
    }
}

fun <E> MutableCollection<E>.addAllNoIter( items: List<E> )  {
    val cnt = items.size
    for (i in 0 until cnt) {
        val item = items[i]
        add( item )
    }
}

fun <E> MutableCollection<E>.removeAllNoIter( items: List<E> )  {
    val cnt = items.size
    for (i in 0 until cnt) {
        val item = items[i]
        // Each entry in items removes at most one matching element, so an item listed twice in
        // items removes two copies.
        remove( item )
    }
}
