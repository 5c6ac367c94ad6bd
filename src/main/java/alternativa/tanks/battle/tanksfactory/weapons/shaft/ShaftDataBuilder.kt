/*
 * Gathers a Shaft weapon's entities, loads its resources, looks up the turret descriptor and
 * builds a ShaftData from them. The suspend entry point runs these steps in that order on each
 * call.
 */
package alternativa.tanks.battle.tanksfactory.weapons.shaft

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.WeaponDataBuilder
import alternativa.tanks.models.tank.TankPartsCache

import platform.client.gametypes.GameType
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.ShaftEntity
import platform.client.gametypes.entities.ShaftShotEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry

/**
 * The registries and the cache are held so they can be reused across getWeaponData calls.
 */
class ShaftDataBuilder(
        private val resourceMetadataRegistry: ResourceMetadataRegistry,
        private val resourceRegistry: ResourceRegistry,
        private val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {

    /**
     * The shot-skin type supplies only the effects here; the model, common and Shaft entities all
     * come from weaponType.
     */
    override suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData {
        val shaftEntity = weaponType.getEntity<ShaftEntity>()
        val shaftShotEntity = shotSkinType.getEntity<ShaftShotEntity>()
        val weaponShot = weaponType.getEntity<Object3DSEntity>()
        val commonEntity = weaponType.getEntity<WeaponCommonEntity>()
        // load() is called before getTurretDescriptor and ShaftData, which both read fields of
        // resources such as turret3ds.
        val resources = ShaftResources(
                resourceMetadataRegistry,
                resourceRegistry,
                weaponShot,
                commonEntity,
                shaftEntity,
                shaftShotEntity.effects)
                .apply { load() }
        val turretDescriptor: TurretDescriptor = tankPartsCache.getTurretDescriptor(resources.turret3ds)
        return ShaftData(weaponType, shotSkinType, resources, turretDescriptor)
    }

}
