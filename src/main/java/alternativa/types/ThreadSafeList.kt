/*
 * A list whose every write copies its backing array, so iterators see a fixed snapshot.
 */
package alternativa.types

import java.util.concurrent.CopyOnWriteArrayList

class ThreadSafeList<E> : CopyOnWriteArrayList<E>()
