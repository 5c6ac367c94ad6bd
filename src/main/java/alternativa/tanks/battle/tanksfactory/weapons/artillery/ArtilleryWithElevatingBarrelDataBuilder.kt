/*
 * Builds ArtilleryWithElevatingBarrelData inside a suspend function. It first takes the model,
 * common-weapon and shot-effects entities from the weapon and shot-skin game types, then loads the
 * resources they describe. It then looks up the turret descriptor for the loaded model and
 * constructs the data. Loading has to come first, because both the lookup and the data constructor
 * read loaded resources.
 */
package alternativa.tanks.battle.tanksfactory.weapons.artillery

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.WeaponDataBuilder
import alternativa.tanks.models.tank.TankPartsCache
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArtilleryShotEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry

/**
 * The registries and the parts cache are held for the builder's lifetime and reused on every call.
 */
class ArtilleryWithElevatingBarrelDataBuilder(
        private val resourceMetadataRegistry: ResourceMetadataRegistry,
        private val resourceRegistry: ResourceRegistry,
        private val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {

    override suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData {
        val object3DSEntity = weaponType.getEntity(Object3DSEntity::class)
        val weaponCommonEntity = weaponType.getEntity(WeaponCommonEntity::class)
        // Only the effects of the shot skin are used here. The data class reads the lights from it
        // separately.
        val shotSkinEntity = shotSkinType.getEntity(ArtilleryShotEntity::class)

        val resources = ArtilleryResources(
                resourceMetadataRegistry = resourceMetadataRegistry,
                resourceRegistry = resourceRegistry,
                object3DSEntity = object3DSEntity,
                weaponCommonEntity = weaponCommonEntity,
                sfxEntity = shotSkinEntity.effects
        )

        // If this is moved below the next two steps, turret3ds and the audio buffers would be read
        // before they are loaded.
        resources.load()

        val turretDescriptor = tankPartsCache.getTurretDescriptor(resources.turret3ds)

        return ArtilleryWithElevatingBarrelData(weaponType, shotSkinType, resources, turretDescriptor)
    }

}
