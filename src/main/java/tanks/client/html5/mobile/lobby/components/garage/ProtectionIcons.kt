/*
 * Holds a fixed lookup from each resistance property to the drawable resource id of its icon.
 */
package tanks.client.html5.mobile.lobby.components.garage

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

import tanks.client.html5.mobile.lobby.components.R

object ProtectionIcons {
    /**
     * Looking up a property that is not listed here gives null. SHOTGUN_RESISTANCE uses the hammer
     * drawable and MACHINE_GUN_RESISTANCE the vulcan drawable, so the drawable names do not always
     * match the property names.
     */
    val garagePropertyToIconRes: Map<ItemGarageProperty, Int> = mapOf(
        ItemGarageProperty.ARTILLERY_RESISTANCE to R.drawable.artillery_resistance,
        ItemGarageProperty.SMOKY_RESISTANCE to R.drawable.smoky_resistance,
        ItemGarageProperty.FIREBIRD_RESISTANCE to R.drawable.firebird_resistance,
        ItemGarageProperty.TWINS_RESISTANCE to R.drawable.twins_resistance,
        ItemGarageProperty.RAILGUN_RESISTANCE to R.drawable.railgun_resistance,
        ItemGarageProperty.ISIS_RESISTANCE to R.drawable.isis_resistance,
        ItemGarageProperty.THUNDER_RESISTANCE to R.drawable.thunder_resistance,
        ItemGarageProperty.FREEZE_RESISTANCE to R.drawable.freeze_resistance,
        ItemGarageProperty.SHAFT_RESISTANCE to R.drawable.shaft_resistance,
        ItemGarageProperty.MINE_RESISTANCE to R.drawable.mine_resistance,
        ItemGarageProperty.SHOTGUN_RESISTANCE to R.drawable.hammer_resistance,
        ItemGarageProperty.MACHINE_GUN_RESISTANCE to R.drawable.vulcan_resistance,
        ItemGarageProperty.ROCKET_LAUNCHER_RESISTANCE to R.drawable.rocket_launcher_resistance,
        ItemGarageProperty.RICOCHET_RESISTANCE to R.drawable.ricochet_resistance,
        ItemGarageProperty.GAUSS_RESISTANCE to R.drawable.gauss_resistance,
        ItemGarageProperty.ALL_RESISTANCE to R.drawable.all_resistance
    )
}
