/*
 * Stores upgradeable properties as start and end values and resolves one by name for a given
 * upgrade level. Visible properties are grouped under names, while hidden ones are a flat list. A
 * Gson deserializer unwraps the payload before mapping it.
 */
package platform.client.gametypes.entities

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

@Keep
data class UpgradeParamsEntity(
    val properties: List<UpgradeProperty> = emptyList(),
    val hiddenProperties: List<PropertyValue> = emptyList()
) : GameTypeEntity {

    @Keep
    data class UpgradeProperty(
        val property: String = "",
        val properties: List<PropertyValue> = emptyList()
    )

    @Keep
    data class PropertyValue(
        val property: String = "",
        val initialValue: Float = 0F,
        val finalValue: Float = 0F
    )

    // Hidden properties take precedence; the value is interpolated linearly by upgrade level.
    fun get(propertyName: String, upgradeLevel: Float): Float {
        val property = hiddenProperties.firstOrNull {
            it.property == propertyName
        } ?: properties.flatMap { it.properties }.firstOrNull {
            it.property == propertyName
        } ?: return 0f

        val iv = property.initialValue
        val fv = property.finalValue

        /**
         * With initial 10, final 30 and level 0.5, this gives 10 + 20 * 0.5 = 20; the level is not
         * clamped, so 1.5 gives 40.
         */
        return iv + (fv - iv) * upgradeLevel
    }

    class Deserializer : JsonDeserializer<UpgradeParamsEntity> {

        private val gson = Gson()

        // The entity's fields are nested under the "jsonData" object.
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): UpgradeParamsEntity = if (json != null) {
            val jsonData = json.asJsonObject.getAsJsonObject("jsonData")
            // A plain Gson instance is used, so this deserializer is not re-entered for the
            // unwrapped object.
            gson.fromJson(jsonData, typeOfT)
        } else {
            UpgradeParamsEntity()
        }

    }
}
