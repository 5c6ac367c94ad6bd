/*
 * Carries a resource's id, version, optional flag, name and dependency ids.
 */
package platform.client.resource

class ResourceJson(
    val id: Long = 0L,
    val version: Long = 0L,
    val optional: Boolean = false,
    val name: String = "",
    val dependencies: Array<Long> = arrayOf()
) : JsonData
