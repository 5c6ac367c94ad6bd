package platform.client.resource

import alternativa.resources.ResourceInfo

interface ResourceMetadata {
    val type: Int
    val id: Long
    val version: Long
    val name: String
    val optional: Boolean
    val dependencies: List<Long>
}

/**
 * Each call builds a new ResourceInfo; name and dependencies are left out.
 */
fun ResourceMetadata.getResourceInfo(): ResourceInfo = ResourceInfo(type, id, version, optional)
