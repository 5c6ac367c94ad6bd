/*
 * Gathers the six resources a bonus needs (three 3DS models, two textures and one sound) from a
 * parachute entity and a common bonus entity. Each property is declared through ResourceStruct's
 * resource delegate, with one entity field as its key. The constructor's entity arguments are used
 * only to build these delegates.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import platform.client.gametypes.entities.BonusCommonEntity
import platform.client.gametypes.entities.BonusParachuteEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class BattleBonusResources(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    bonusCommonEntity: BonusCommonEntity,
    parachuteEntity: BonusParachuteEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {
    /**
     * The three parachute-side resources come from parachuteEntity. The box, pickup sound and drop
     * zone texture below come from bonusCommonEntity.
     */
    val parachute: Tanks3DSResource by resource(parachuteEntity.parachuteModel)
    val parachuteInner: Tanks3DSResource by resource(parachuteEntity.parachuteInnerModel)
    val cords: TextureResource by resource(parachuteEntity.cord)
    val box: Tanks3DSResource by resource(bonusCommonEntity.boxModel)
    val pickupSound: SoundResource by resource(bonusCommonEntity.pickupSound)
    val dropZoneTexture: TextureResource by resource(bonusCommonEntity.dropZone)
}
