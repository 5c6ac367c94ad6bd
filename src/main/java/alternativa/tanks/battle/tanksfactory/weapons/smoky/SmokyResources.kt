/*
 * Collects the resources a Smoky turret uses in battle: the turret model, the turret rotation
 * sound, and the shot, explosion, critical-hit and explosion-mark textures and sounds. Each
 * property is a delegate built by ResourceStruct's resource function from an id field of one of
 * three game-type entities.
 */
package alternativa.tanks.battle.tanksfactory.weapons.smoky

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.SmokyShootSFXEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

/**
 * The three entities are only read while the property delegates are set up, so they are not kept
 * as fields. The two registries are passed on to ResourceStruct.
 */
class SmokyResources(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    object3DSEntity: Object3DSEntity,
    weaponCommonEntity: WeaponCommonEntity,
    sfxEntity: SmokyShootSFXEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {

    /**
     * The model comes from Object3DSEntity and the rotation sound from WeaponCommonEntity. Every
     * other resource comes from the shot SFX entity.
     */
    val turret3ds by resource<Tanks3DSResource>(object3DSEntity.resource)
    val rotationSound by resource<SoundResource>(weaponCommonEntity.rotationSound)
    val shotTexture by resource<TextureResource>(sfxEntity.shotTexture)
    /**
     * Explosion and critical-hit textures are MultiframeTextureResource, while the shot and mark
     * textures are single TextureResource.
     */
    val explosionTexture by resource<MultiframeTextureResource>(sfxEntity.explosionTexture)
    val criticalHitTexture by resource<MultiframeTextureResource>(sfxEntity.criticalHitTexture)
    val explosionMarkTexture by resource<TextureResource>(sfxEntity.explosionMarkTexture)
    val shotSound by resource<SoundResource>(sfxEntity.shotSound)
    val explosionSound by resource<SoundResource>(sfxEntity.explosionSound)

}
