/*
 * Immutable description of a resource; isLazy defaults to false when omitted.
 */
package alternativa.resources

data class ResourceInfo(
    val type: Int,
    val id: Long,
    val version: Long,
    val isLazy: Boolean = false
)
