/*
 * Declares every resource one hull needs as a property delegated through ResourceStruct. Each
 * resource id is taken from the matching game-type entity passed to the constructor.
 * HullDataRegistry creates this object, calls load() on it, and only then hands it on, so the
 * properties are read after loading.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.EngineEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.TankExplosionEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class HullResources(
        resourceMetadataRegistry: ResourceMetadataRegistry,
        resourceRegistry: ResourceRegistry,
        armorCommonEntity: ArmorCommonEntity,
        tankExplosionEntity: TankExplosionEntity,
        engineEntity: EngineEntity,
        object3DSEntity: Object3DSEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {

    /**
     * Death visuals and sound come from the armor entity, and TrackedTankData reuses deadColoring
     * and deathSound in several slots when it builds the hull config.
     */
    val deadColoring: TextureResource by resource(armorCommonEntity.deadTankColoring)
    val deathSound: SoundResource by resource(armorCommonEntity.deathSound)

    /**
     * The three multiframe explosion textures are later wrapped together in a TankExplosionCC.
     */
    val explosionTexture: MultiframeTextureResource by resource(tankExplosionEntity.explosionTexture)
    val shockWaveTexture: MultiframeTextureResource by resource(tankExplosionEntity.shockWaveTexture)
    val smokeTexture: MultiframeTextureResource by resource(tankExplosionEntity.smokeTexture)

    val engineIdleSound: SoundResource by resource(engineEntity.engineIdleSound)
    val engineMovingSound: SoundResource by resource(engineEntity.engineMovingSound)
    val engineStartMovingSound: SoundResource by resource(engineEntity.engineStartMovingSound)
    /**
     * These two engine sounds use nullableResource, so the properties are nullable and reach
     * EngineCC as they are. The other engine sounds come from resource and are non-null.
     */
    val engineStartSound: SoundResource? by nullableResource(engineEntity.engineStartSound)
    val engineStopMovingSound: SoundResource? by nullableResource(engineEntity.engineStopMovingSound)

    val hullResource3DS: Tanks3DSResource by resource(object3DSEntity.resource)
}
