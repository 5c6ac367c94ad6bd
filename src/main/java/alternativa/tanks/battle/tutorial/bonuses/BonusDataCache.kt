/*
 * Builds and holds per-type bonus render data for the four bonus types in typeToPath. The
 * companion's load looks up each type's game object in the catalog and loads its
 * BattleBonusResources. It turns those into a BattleBonusData, paired with the drop zone texture,
 * and hands the resulting map to the constructor. After that the cache is only read, and both
 * getters look up the same Entry by type.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.TextureResource
import alternativa.tanks.bonuses.BattleBonusData

import platform.client.gametypes.GameTypesCatalog
import platform.client.gametypes.entities.BonusCommonEntity
import platform.client.gametypes.entities.BonusLightEntity
import platform.client.gametypes.entities.BonusParachuteEntity
import platform.client.resource.ResourceMetadataRegistry

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

import tanks.material.paint.TextureResourcesRegistry

class BonusDataCache(
    private val cache: Map<BonusesType, Entry>
) {

    /**
     * Uses Map.getValue, so a type that was not loaded throws NoSuchElementException instead of
     * returning null. That is any type other than the four keys of typeToPath. getDropZoneResource
     * behaves the same way.
     */
    fun getData(bonuseType: BonusesType): BattleBonusData {
        return cache.getValue(bonuseType).bonusData
    }

    fun getDropZoneResource(bonusType: BonusesType): TextureResource {
        return cache.getValue(bonusType).dropZoneTextureResource
    }

    class Entry(
        val bonusData: BattleBonusData,
        val dropZoneTextureResource: TextureResource
    )

    companion object {
        /**
         * The keys of this map decide which types get loaded. Each value is the catalog path
         * passed to getGameObject.
         */
        val typeToPath = mapOf(
            BonusesType.ARMOR_UP to "Bonus/ArmorUpBonus/armorup",
            BonusesType.DAMAGE_UP to "Bonus/DamageUpBonus/damageup",
            BonusesType.NITRO to "Bonus/NitroBonus/nitro",
            BonusesType.FIRST_AID to "Bonus/FirtsAidBonus/medkit"
        )

        suspend fun load(
            resourceRegistry: ResourceRegistry,
            resourceMetadataRegistry: ResourceMetadataRegistry,
            gameTypesCatalog: GameTypesCatalog
        ): BonusDataCache {
            // One texture registry is shared by all four BattleBonusData.create calls instead of
            // being created per type.
            val bonusTextureResourcesRegistry = TextureResourcesRegistry()
            // mapValues keeps typeToPath's key order and, being inline, lets each suspending load
            // run in turn. So the four types load one after another, not concurrently.
            val cache = typeToPath.mapValues {
                val gameObject = gameTypesCatalog.getGameObject(it.value)
                val bonusCommonEntity = gameObject.getEntity(BonusCommonEntity::class)
                val parachuteEntity = gameObject.getEntity(BonusParachuteEntity::class)
                val resources = BattleBonusResources(
                    resourceMetadataRegistry,
                    resourceRegistry,
                    bonusCommonEntity,
                    parachuteEntity
                )
                // Awaited before the delegated properties are read below into
                // BattleBonusData.create and the Entry.
                resources.load()
                val lightEntity = gameObject.getEntity(BonusLightEntity::class)
                val bonusData = BattleBonusData.create(
                    bonusTextureResourcesRegistry,
                    resources.box,
                    resources.parachute,
                    resources.parachuteInner,
                    resources.cords,
                    resources.pickupSound,
                    lightEntity.bonusLight
                )

                Entry(
                    bonusData = bonusData,
                    dropZoneTextureResource = resources.dropZoneTexture
                )
            }

            return BonusDataCache(cache)
        }
    }
}
