/*
 * Keeps a stack of open trace sections and reports each start and end to an optional listener,
 * with a System.nanoTime timestamp.
 */
package alternativa.utils.tracer

import java.util.Stack

object Tracer {
    var listener: TracerListener? = null

    private val sectionStack = Stack<TraceSection>()

    fun beginSection(section: TraceSection) {
        sectionStack.push(section)
        listener?.onSectionStart(section, System.nanoTime())
    }

    /**
     * Ends the most recently begun section; on an empty stack it does nothing and the listener is
     * not called.
     */
    fun endSection() {
        if (sectionStack.isNotEmpty()) {
            val section = sectionStack.pop()
            listener?.onSectionEnd(section, System.nanoTime())
        }
    }
}
