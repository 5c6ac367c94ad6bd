package alternativa.tanks.battle.tanksfactory

import platform.client.gametypes.GameType

/**
 * Loads weapon data for a combination of a weapon GameType and a shot skin GameType.
 *
 * A WeaponDataBuilder is created for each one of the @WeaponType values.
 */
interface WeaponDataBuilder {

    /**
     * Suspending call; the registry passes its gameType and shotSkinGameType here unchanged.
     */
    suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData
}
