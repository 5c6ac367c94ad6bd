/*
 * Groups the assets an artillery turret uses into one object: its model, its rotation sound, and
 * its shot textures and sounds. Each property is filled through ResourceStruct's resource
 * delegate. Object3DSEntity supplies the model, WeaponCommonEntity supplies the rotation sound,
 * and ArtillerySfxEntity supplies all the rest. Explosion and smoke use multiframe textures, while
 * trail, stream, flame and mark use single textures.
 */
package alternativa.tanks.battle.tanksfactory.weapons.artillery

import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import platform.client.gametypes.entities.ArtillerySfxEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.ResourceStruct

/**
 * Both registries go straight to ResourceStruct. The three entities are not stored; each reference
 * is read once, when its delegate is built.
 */
class ArtilleryResources(resourceMetadataRegistry: ResourceMetadataRegistry,
                         resourceRegistry: ResourceRegistry,
                         object3DSEntity: Object3DSEntity,
                         weaponCommonEntity: WeaponCommonEntity,
                         sfxEntity: ArtillerySfxEntity) : ResourceStruct(resourceMetadataRegistry, resourceRegistry) {
    val turret3ds: Tanks3DSResource by resource(object3DSEntity.resource)
    val rotationSound: SoundResource by resource(weaponCommonEntity.rotationSound)
    val explosionTexture: MultiframeTextureResource by resource(sfxEntity.explosionTexture)
    val smokeTexture: MultiframeTextureResource by resource(sfxEntity.smokeTexture)
    val trailTexture: TextureResource by resource(sfxEntity.trailTexture)
    val streamTexture: TextureResource by resource(sfxEntity.streamTexture)
    val flameTexture: TextureResource by resource(sfxEntity.flameTexture)
    val markTexture: TextureResource by resource(sfxEntity.markTexture)
    /**
     * The four shot sounds sit beside a separate far shot sound, and each is bound to its own
     * ArtillerySfxEntity field.
     */
    val shot1Sound: SoundResource by resource(sfxEntity.shot1Sound)
    val shot2Sound: SoundResource by resource(sfxEntity.shot2Sound)
    val shot3Sound: SoundResource by resource(sfxEntity.shot3Sound)
    val shot4Sound: SoundResource by resource(sfxEntity.shot4Sound)
    val farShotSound: SoundResource by resource(sfxEntity.farShotSound)
    val explosionSound: SoundResource by resource(sfxEntity.explosionSound)
    val reloadSound: SoundResource by resource(sfxEntity.reloadSound)
    val flyBySound: SoundResource by resource(sfxEntity.flyBySound)
    val chargingSound: SoundResource by resource(sfxEntity.chargingSound)
}
