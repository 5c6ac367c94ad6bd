/*
 * Receives the start and end of each trace section from Tracer, with nanosecond timestamps.
 */
package alternativa.utils.tracer

interface TracerListener {
    fun onSectionStart(section: TraceSection, currentTimeNanos: Long)

    fun onSectionEnd(section: TraceSection, currentTimeNanos: Long)
}
