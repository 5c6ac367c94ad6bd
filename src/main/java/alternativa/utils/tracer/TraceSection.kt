package alternativa.utils.tracer

/**
 * A named profiling section; the enums of sections implement it and [Tracer] takes them.
 */
interface TraceSection
