/*
 * Maps each HUDSize setting to the style resource used for that HUD scale.
 */
package tanks.client.html5.mobile.hud.utils

import projects.tanks.battlefield.hud.R
import tanks.client.lobby.redux.settings.HUDSize

fun HUDSize.toStyle(): Int = when (this) {
    HUDSize.SMALL -> R.style.HUDSmall
    HUDSize.MEDIUM -> R.style.HUDMedium
    HUDSize.LARGE -> R.style.HUDLarge
}
