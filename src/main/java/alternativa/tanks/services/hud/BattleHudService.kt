/*
 * Holds one layout parameter object for each battle HUD element. Each is its own
 * listener-notifying holder, so a subscriber is told only of changes to the element it registered
 * on. The six supply slots are grouped in SuppliesParams.
 */
package alternativa.tanks.services.hud

import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.tanks.services.hud.params.SuppliesParams

class BattleHudService {
    val joystickParams = JoystickParams()

    val suppliesParams = SuppliesParams()

    val healthBarParams = HudRectParams()

    val ultimateParams = HudRectParams()

    val leftShotButtonParams = HudRectParams()

    val rightShotButtonParams = HudRectParams()

    val manualShotButtonParams = HudRectParams()

    val centeringButtonParams = HudRectParams()

    val weaponPlusButtonParams = HudRectParams()

    val weaponMinusButtonParams = HudRectParams()

    val viewportParams = HudRectParams()

    var showEnglishText = true
}
