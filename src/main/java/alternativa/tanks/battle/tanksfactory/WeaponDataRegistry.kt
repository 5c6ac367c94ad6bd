/*
 * Maps weapon types to WeaponDataBuilders and forwards weapon data requests to the right one. At
 * construction, each WeaponType is keyed by the game class id of the weaponsRoot child named by
 * its weaponName, and its builder comes from the companion's factory table. A lookup rebuilds that
 * key from the caller's root game type and passes the weapon and shot skin types to the builder.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.tanksfactory.weapons.artillery.ArtilleryWithElevatingBarrelDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.artillery.ArtilleryWithTurretDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.shaft.ShaftDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.smoky.SmokyDataBuilder
import alternativa.tanks.battle.tanksfactory.weapons.twins.TwinsDataBuilder
import alternativa.tanks.models.tank.TankPartsCache
import platform.client.gametypes.GameClass
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.GameClassEntity
import platform.client.resource.ResourceMetadataRegistry

/**
 * Stores existing [WeaponDataBuilder]s and creates
 * [WeaponData] object for provided weapon type.
 */
class WeaponDataRegistry(
    resourceMetadataRegistry: ResourceMetadataRegistry,
    resourceRegistry: ResourceRegistry,
    weaponsRoot: GameClass,
    tankPartsCache: TankPartsCache,
    weaponTypes: List<WeaponType>
) {

    /**
     * The key needs WeaponType because Artillery and ArtilleryWithTurret share the name
     * "Artillery" and so get the same game class id; with associate, a repeated key keeps the last
     * builder.
     */
    private val builders =
        weaponTypes.associate { weaponType ->
            val key = WeaponKey(weaponType, getGameClassId(weaponsRoot.getChild(weaponType.weaponName)))
            val builder =
                BUILDER_FACTORIES.getValue(weaponType).invoke(resourceMetadataRegistry, resourceRegistry, tankPartsCache)
            key to builder
        }

    suspend fun getWeaponData(
        weaponType: WeaponType,
        rootGameType: GameType,
        gameType: GameType,
        shotSkinGameType: GameType
    ): WeaponData {
        // getValue throws NoSuchElementException when this type and root class id pair was not
        // registered, such as a type left out of weaponTypes.
        return builders.getValue(WeaponKey(weaponType, getGameClassId(rootGameType)))
            .getWeaponData(gameType, shotSkinGameType)
    }

    private fun getGameClassId(gameType: GameType) = gameType.getEntity(GameClassEntity::class).id

    private data class WeaponKey(
        val weaponType: WeaponType,
        val gameClassId: Long
    )

    companion object {

        /**
         * Every WeaponType value has a constructor reference here, so the getValue call in the
         * builders initializer finds each one.
         */
        private val BUILDER_FACTORIES = mapOf<WeaponType, (ResourceMetadataRegistry, ResourceRegistry, TankPartsCache) -> WeaponDataBuilder>(
            WeaponType.Smoky to ::SmokyDataBuilder,
            WeaponType.Twins to ::TwinsDataBuilder,
            WeaponType.Shaft to ::ShaftDataBuilder,
            WeaponType.Artillery to ::ArtilleryWithElevatingBarrelDataBuilder,
            WeaponType.ArtilleryWithTurret to ::ArtilleryWithTurretDataBuilder
        )
    }
}
