/*
 * A data-class ResourceMetadata for maps that adds mapParams; every field except type has a
 * default, so only type is required.
 */
package platform.client.resource

data class MapResourceMetadata(
    override val type: Int,
    override val id: Long = 0,
    override val version: Long = 0,
    override val optional: Boolean = false,
    override val name: String = "",
    override val dependencies: List<Long> = emptyList(),
    val mapParams: MapResourceParams = MapResourceParams()
) : ResourceMetadata {

}
