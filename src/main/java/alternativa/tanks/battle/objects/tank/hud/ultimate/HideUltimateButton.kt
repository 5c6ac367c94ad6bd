/*
 * Entity message whose handler in UltimateHudComponent removes the ultimate button from the HUD.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.tanks.entity.EntityMessage

object HideUltimateButton : EntityMessage
