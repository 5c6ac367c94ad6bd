/*
 * Gathers the typed resources a Shaft turret needs from four entities: the turret model, the
 * reticle texture, the rotation sound and the textures and sounds for its shot effects. Each
 * property is a delegate made by the resource function of ResourceStruct from one entity field.
 * The struct is tied to the two registries passed to its base class.
 */
package alternativa.tanks.battle.tanksfactory.weapons.shaft

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.ShaftEntity
import platform.client.gametypes.entities.ShaftShootSFXEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

@Suppress("UNUSED", "PropertyName")
class ShaftResources(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    object3DSEntity: Object3DSEntity,
    weaponCommonEntity: WeaponCommonEntity,
    shaftEntity: ShaftEntity,
    sfxEntity: ShaftShootSFXEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {
    /**
     * The turret model comes from the Object3DSEntity and the reticle from the ShaftEntity. The
     * rotation sound below is the only value read from WeaponCommonEntity.
     */
    val turret3ds: Tanks3DSResource by resource(object3DSEntity.resource)
    val reticle: TextureResource by resource(shaftEntity.reticle)

    // Common
    val rotationSound: SoundResource by resource(weaponCommonEntity.rotationSound)

    // SFX
    val explosionSound: SoundResource by resource(sfxEntity.explosionSound)
    /**
     * Explosion and muzzle flash are typed as multiframe textures, while the hit mark and trail
     * below are single textures.
     */
    val explosionTexture: MultiframeTextureResource by resource(sfxEntity.explosionTexture)
    val hitMarkTexture: TextureResource by resource(sfxEntity.hitMarkTexture)
    val muzzleFlashTexture: MultiframeTextureResource by resource(sfxEntity.muzzleFlashTexture)
    val shotSound: SoundResource by resource(sfxEntity.shotSound)
    val targetingSound: SoundResource by resource(sfxEntity.targetingSound)
    val trailTexture: TextureResource by resource(sfxEntity.trailTexture)
    val zoomModeSound: SoundResource by resource(sfxEntity.zoomModeSound)
}
