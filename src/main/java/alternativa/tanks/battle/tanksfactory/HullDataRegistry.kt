/*
 * Assembles the hull data for one game type. It reads the armor, explosion, engine and 3DS-model
 * entities from the GameType, wraps them in a HullResources, and waits for that to load. It then
 * passes the result to a caller-supplied provider that builds the final HullData.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.models.tank.TankPartsCache
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.EngineEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.TankExplosionEntity
import platform.client.resource.ResourceMetadataRegistry

class HullDataRegistry(private val resourceMetadataRegistry: ResourceMetadataRegistry,private val resourceRegistry: ResourceRegistry, private val tankPartsCache: TankPartsCache) {

    suspend fun getHullData(gameType: GameType, hullDataProvider: (GameType, HullResources, TankPartsCache) -> HullData): HullData {
        val armorCommonEntity = gameType.getEntity(ArmorCommonEntity::class)
        val tankExplosionEntity = gameType.getEntity(TankExplosionEntity::class)
        val engineEntity = gameType.getEntity(EngineEntity::class)
        val hullEntity = gameType.getEntity(Object3DSEntity::class)

        val hullResources = HullResources(resourceMetadataRegistry, resourceRegistry, armorCommonEntity, tankExplosionEntity, engineEntity, hullEntity)
        // The suspend call completes before the provider runs, so a provider such as the
        // TrackedTankData constructor, whose parameters match this signature, reads resource
        // properties only after load() has returned.
        hullResources.load()
        return hullDataProvider(gameType, hullResources, tankPartsCache)
    }
}
