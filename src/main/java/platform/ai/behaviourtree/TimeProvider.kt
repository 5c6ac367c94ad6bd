package platform.ai.behaviourtree

/**
 * Game clock of timed behaviour-tree nodes (delay, do-for).
 */
interface TimeProvider {
    val currentTimeMs: Long
}
