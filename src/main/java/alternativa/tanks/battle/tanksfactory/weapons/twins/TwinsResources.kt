/*
 * Gathers the resources a Twins turret needs into one object: the turret model and rotation sound
 * come from the shared object and weapon entities, while the shot, explosion, hit-mark and
 * muzzle-flash visuals and the shot sound come from the shoot effect entity. Each property is a
 * delegate from the ResourceStruct base, which is built from the two registries passed to the
 * constructor.
 */
package alternativa.tanks.battle.tanksfactory.weapons.twins

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.TwinsShootSFXEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

class TwinsResources(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    object3DSEntity: Object3DSEntity,
    weaponCommonEntity: WeaponCommonEntity,
    sfxEntity: TwinsShootSFXEntity
) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {

    val turret3ds: Tanks3DSResource by resource(object3DSEntity.resource)
    val rotationSound: SoundResource by resource(weaponCommonEntity.rotationSound)

    /**
     * The explosion and shot textures are multiframe, unlike the single-frame hit mark and muzzle
     * flash.
     */
    val explosionTexture: MultiframeTextureResource by resource(sfxEntity.explosionTexture)
    val hitMarkTexture: TextureResource by resource(sfxEntity.hitMarkTexture)
    val muzzleFlashTexture: TextureResource by resource(sfxEntity.muzzleFlashTexture)
    val shotSound: SoundResource by resource(sfxEntity.shotSound)
    val shotTexture: MultiframeTextureResource by resource(sfxEntity.shotTexture)
}
