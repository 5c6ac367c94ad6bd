/*
 * Implements ResourceMetadata with values passed directly, or copied from a ResourceJson whose
 * type is supplied separately.
 */
package platform.client.resource

class GenericResourceMetadata(
    override val type: Int,
    override val id: Long,
    override val version: Long,
    override val optional: Boolean,
    override val name: String,
    override val dependencies: List<Long> = emptyList()
) : ResourceMetadata {

    /**
     * toList turns the JSON dependencies into a List snapshot.
     */
    constructor(type: Int, jsonData: ResourceJson) : this(
        type,
        jsonData.id,
        jsonData.version,
        jsonData.optional,
        jsonData.name,
        jsonData.dependencies.toList()
    )
}
