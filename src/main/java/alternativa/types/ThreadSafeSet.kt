/*
 * A copy-on-write set whose size override only forwards to the parent's size.
 */
package alternativa.types

import java.util.concurrent.CopyOnWriteArraySet

class ThreadSafeSet<E> : CopyOnWriteArraySet<E>() {

    override val size: Int
        get() =  super.size
}
