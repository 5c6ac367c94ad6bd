/*
 * Builds ArtilleryWithTurretData for a weapon type and a shot skin. It gathers the turret model
 * entity, the common weapon entity and the shot skin's effects into ArtilleryResources and
 * suspends until they load. It then gets a turret descriptor for the loaded model from the parts
 * cache.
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
 * [WeaponDataBuilder] for artillery based on 3ds turrets.
 */
class ArtilleryWithTurretDataBuilder(
    private val resourceMetadataRegistry: ResourceMetadataRegistry,
    private val resourceRegistry: ResourceRegistry,
    private val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {
    /**
     * Loading must finish before the descriptor lookup and the data constructor, because both read
     * the loaded turret model and sounds.
     */
    override suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData {
        val weaponEntity = weaponType.getEntity(Object3DSEntity::class)
        val commonEntity = weaponType.getEntity(WeaponCommonEntity::class)
        val shotEntity = shotSkinType.getEntity(ArtilleryShotEntity::class)
        val weaponResources =
            ArtilleryResources(resourceMetadataRegistry, resourceRegistry, weaponEntity, commonEntity, shotEntity.effects)
        weaponResources.load()
        // The descriptor comes from the shared parts cache, keyed by the loaded turret model.
        val turretDescriptor = tankPartsCache.getTurretDescriptor(weaponResources.turret3ds)
        return ArtilleryWithTurretData(weaponType, shotSkinType, weaponResources, turretDescriptor)
    }
}
