/*
 * Holds one parsed game-type node with its name, child nodes and entities. fromJson parses a JSON
 * string into this root node.
 */
package platform.client.gametypes

import com.google.gson.GsonBuilder
import platform.client.gametypes.entities.UpgradeParamsEntity
import platform.client.resource.JsonData

data class JsonGameType(
    val name: String = "",
    val children: JsonGameTypeChildren = JsonGameTypeChildren(),
    val entities: JsonGameTypeEntities = JsonGameTypeEntities()
) : JsonData {

    companion object {

        /**
         * Builds a new Gson for each call with custom adapters for the children map, the entity
         * map and UpgradeParamsEntity. Without these adapters, the nested child nodes and the
         * entities would not be mapped into these types.
         */
        fun fromJson(json: String): JsonGameType {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(JsonGameTypeChildren::class.java, JsonGameTypeChildren.Deserializer())
            builder.registerTypeAdapter(
                JsonGameTypeEntities::class.java,
                JsonGameTypeEntities.Deserializer(JsonGameTypeEntities.entityClasses)
            )
            builder.registerTypeAdapter(
                UpgradeParamsEntity::class.java,
                UpgradeParamsEntity.Deserializer()
            )
            return builder.create().fromJson(json, JsonGameType::class.java)
        }
    }
}
