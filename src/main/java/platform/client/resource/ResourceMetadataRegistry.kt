/*
 * Indexes resource metadata by id and answers lookups by id, name or type. The load factory reads
 * config/resources.json and uses Gson to turn each entry of its metadata array into a map-specific
 * or generic metadata object.
 */
package platform.client.resource

import alternativa.resources.loader.impl.FileLoader

import com.google.gson.Gson

import org.json.JSONObject

class ResourceMetadataRegistry(
    resourcesMetadata: List<ResourceMetadata>
) {

    /**
     * associateBy keeps the last entry for a repeated id, so earlier entries with that id cannot
     * be found.
     */
    private val resourceMetadataById = resourcesMetadata.associateBy(ResourceMetadata::id)

    fun findByName(name: String) = resourceMetadataById.values.find { it.name == name }

    fun getResourceMetadata(id: Long) = checkNotNull(resourceMetadataById[id]) { "No metadata for resource id $id" }

    /**
     * Throws both when the id is unknown and when its metadata is not a MapResourceMetadata.
     */
    fun getMapResourceMetadata(id: Long) = checkNotNull(resourceMetadataById[id] as? MapResourceMetadata) { "No map resource metadata with id $id" }

    fun getResourcesOfType(resourceType: Int) = resourceMetadataById.values.filter { it.type == resourceType }

    companion object {
        fun load(fileLoader: FileLoader): ResourceMetadataRegistry {
            val text = fileLoader.loadText("config/resources.json")
            val resources = JSONObject(text).getJSONArray("metadata")
            val metadata = Array(resources.length()) { index -> resources.getJSONObject(index) }
            val allResourcesMetadata = metadata.map {
                // Any name other than MapResourceMetadata falls back to the generic class; a
                // missing key makes getString throw.
                val metadataClass = when (it.getString("metadataClassName")) {
                    "MapResourceMetadata" -> MapResourceMetadata::class.java
                    else -> GenericResourceMetadata::class.java
                }
                return@map Gson().fromJson(it.toString(), metadataClass) as ResourceMetadata
            }
            return ResourceMetadataRegistry(allResourcesMetadata)
        }
    }

}
