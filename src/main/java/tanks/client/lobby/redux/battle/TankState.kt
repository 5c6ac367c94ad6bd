package tanks.client.lobby.redux.battle

/**
 * weaponReloadProgress starts at 100, with the reload indicator hidden.
 */
data class TankState(
    val currentWeapon: Weapon = Weapon.None,
    val alive: Boolean = false,
    val weaponReloadProgress: Int = 100,
    val weaponReloadVisible: Boolean = false,
    val aimDotVisible: Boolean = false,
    val hasTarget: Boolean = false,
    val isAllyTarget: Boolean = false,
    val inSniperScope: Boolean = false
)
