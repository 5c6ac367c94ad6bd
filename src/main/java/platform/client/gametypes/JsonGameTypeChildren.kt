/*
 * Wraps the name-to-node map that is read from a JSON object's entries.
 */
package platform.client.gametypes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

data class JsonGameTypeChildren(
    val map: Map<String, JsonGameType> = mapOf()
) {
    override fun toString(): String {
        return map.toString()
    }

    class Deserializer : JsonDeserializer<JsonGameTypeChildren> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JsonGameTypeChildren {
            // Each value goes through the context, so nested children and entities reuse the
            // registered adapters. The key serves only as the map key; the tree later takes names
            // from each node's own name field.
            return json.asJsonObject.entrySet().map {
                it.key to context.deserialize<JsonGameType>(it.value, JsonGameType::class.java)
            }.toMap().let { JsonGameTypeChildren(it) }
        }
    }

}
