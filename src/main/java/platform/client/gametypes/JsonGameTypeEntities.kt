/*
 * Decodes a JSON object whose keys name entity kinds into a map from Kotlin class to the decoded
 * entity. The Deserializer looks up each key in a name-to-class table it is given, such as
 * entityClasses, and has Gson decode the value as that class. The result is keyed by class, so a
 * caller can fetch an entity by its type. Data class equality, hashing and printing all depend on
 * the map alone.
 */
package platform.client.gametypes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.ArtilleryShotEntity
import platform.client.gametypes.entities.BattleMapEntity
import platform.client.gametypes.entities.BonusCommonEntity
import platform.client.gametypes.entities.BonusLightEntity
import platform.client.gametypes.entities.BonusParachuteEntity
import platform.client.gametypes.entities.ColoringEntity
import platform.client.gametypes.entities.EngineEntity
import platform.client.gametypes.entities.GameClassEntity
import platform.client.gametypes.entities.GameObjectEntity
import platform.client.gametypes.entities.GameTypeEntity
import platform.client.gametypes.entities.HoverChassisEntity
import platform.client.gametypes.entities.LaserPointerEntity
import platform.client.gametypes.entities.MeteorStormEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.ShaftEntity
import platform.client.gametypes.entities.ShaftShotEntity
import platform.client.gametypes.entities.SmokyShotEntity
import platform.client.gametypes.entities.TankExplosionEntity
import platform.client.gametypes.entities.TrackedChassisEntity
import platform.client.gametypes.entities.TwinsShotEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * When the Deserializer builds this map, each value was decoded as its key class. The Any value
 * type does not enforce that, so readers must cast.
 */
data class JsonGameTypeEntities(
        val map: Map<KClass<*>, Any> = mapOf()
) {
    /**
     * Prints just the map, for example {class EngineEntity=EngineEntity(...)}, without the
     * JsonGameTypeEntities(map=...) wrapper that the data class would add.
     */
    override fun toString(): String {
        return map.toString()
    }

    /**
     * The input must be a JSON object, because Gson's asJsonObject throws IllegalStateException
     * for arrays, primitives or null.
     */
    class Deserializer(private val classMap: Map<String, KClass<*>>) : JsonDeserializer<JsonGameTypeEntities> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JsonGameTypeEntities {
            // entries with unknown keys are skipped
            return JsonGameTypeEntities(json.asJsonObject.entrySet().mapNotNull { (key, value) ->
                val kc = classMap[key]
                // With entityClasses, the key "EngineEntity" yields EngineEntity::class paired
                // with the decoded value. A missing class makes let return null, which mapNotNull
                // drops. If two keys map to the same class, toMap keeps the later one.
                kc?.let { it to context.deserialize<Any>(value, it.java) }
            }.toMap())
        }
    }

    companion object {
        /**
         * Keys equal the simple class names and are matched exactly, case included. The value type
         * admits only GameTypeEntity subtypes.
         */
        val entityClasses: Map<String, KClass<out GameTypeEntity>> = mapOf(
                "GameClassEntity" to GameClassEntity::class,
                "UpgradeParamsEntity" to UpgradeParamsEntity::class,
                "Object3DSEntity" to Object3DSEntity::class,
                "ArmorCommonEntity" to ArmorCommonEntity::class,
                "HoverChassisEntity" to HoverChassisEntity::class,
                "TrackedChassisEntity" to TrackedChassisEntity::class,
                "ColoringEntity" to ColoringEntity::class,
                "BattleMapEntity" to BattleMapEntity::class,
                "GameObjectEntity" to GameObjectEntity::class,
                "TankExplosionEntity" to TankExplosionEntity::class,
                "EngineEntity" to EngineEntity::class,
                "WeaponCommonEntity" to WeaponCommonEntity::class,
                "SmokyShotEntity" to SmokyShotEntity::class,
                "TwinsShotEntity" to TwinsShotEntity::class,
                "ArtilleryShotEntity" to ArtilleryShotEntity::class,
                "ShaftEntity" to ShaftEntity::class,
                "ShaftShotEntity" to ShaftShotEntity::class,
                "BonusCommonEntity" to BonusCommonEntity::class,
                "BonusLightEntity" to BonusLightEntity::class,
                "BonusParachuteEntity" to BonusParachuteEntity::class,
                "LaserPointerEntity" to LaserPointerEntity::class,
                "MeteorStormEntity" to MeteorStormEntity::class
        )
    }
}
