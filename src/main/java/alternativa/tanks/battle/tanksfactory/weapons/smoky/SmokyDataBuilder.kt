/*
 * Builds SmokyData for a weapon type and shot skin type. It collects the needed entities, loads
 * the Smoky resources and looks up the turret descriptor for the loaded model.
 */
package alternativa.tanks.battle.tanksfactory.weapons.smoky

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.WeaponDataBuilder
import alternativa.tanks.models.tank.TankPartsCache
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.SmokyShotEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry

class SmokyDataBuilder(
        private val resourceMetadataRegistry: ResourceMetadataRegistry,
        private val resourceRegistry: ResourceRegistry,
        private val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {
    override suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData {
        val shootSFXEntity = shotSkinType.getEntity<SmokyShotEntity>()
        val weaponMainEntity = weaponType.getEntity<Object3DSEntity>()
        val weaponCommonEntity = weaponType.getEntity<WeaponCommonEntity>()
        // SmokyResources gets only the effects part of the shot entity; SmokyData later reads the
        // lights from the same entity itself.
        val resources = SmokyResources(resourceMetadataRegistry, resourceRegistry, weaponMainEntity, weaponCommonEntity, shootSFXEntity.effects)
        // Loading must come before construction, since the descriptor lookup and SmokyData's init
        // read turret3ds, sounds and textures from these resources.
        resources.load()
        return SmokyData(weaponType, shotSkinType, resources, tankPartsCache.getTurretDescriptor(resources.turret3ds))
    }
}
