/*
 * Builds a TwinsData from a weapon game type and a shot skin type. It loads the Twins resources
 * named by their entities, then looks up the turret descriptor for the loaded model.
 */
package alternativa.tanks.battle.tanksfactory.weapons.twins

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.WeaponDataBuilder
import alternativa.tanks.models.tank.TankPartsCache

import platform.client.gametypes.GameType
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.TwinsShotEntity
import platform.client.gametypes.entities.WeaponCommonEntity
import platform.client.resource.ResourceMetadataRegistry

internal class TwinsDataBuilder(
    private val resourceMetadataRegistry: ResourceMetadataRegistry,
    private val resourceRegistry: ResourceRegistry,
    private val tankPartsCache: TankPartsCache
) : WeaponDataBuilder {

    /**
     * This is a suspend function, so callers have to run it from a coroutine.
     */
    override suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData {
        val wd = weaponType.getEntity(Object3DSEntity::class)
        val wcs = weaponType.getEntity(WeaponCommonEntity::class)
        val tcs = shotSkinType.getEntity(TwinsShotEntity::class)

        // Only the effects part of the shot entity feeds the resources. load runs before the
        // descriptor lookup and before TwinsData, because both read resource properties.
        val resources = TwinsResources(resourceMetadataRegistry, resourceRegistry, wd, wcs, tcs.effects)
        resources.load()
        // The descriptor is taken from the shared TankPartsCache and keyed on the loaded turret
        // model.
        val descriptor = tankPartsCache.getTurretDescriptor(resources.turret3ds)

        return TwinsData(weaponType, shotSkinType, resources, descriptor)
    }

}
