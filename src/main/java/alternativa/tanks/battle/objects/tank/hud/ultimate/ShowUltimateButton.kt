/*
 * Entity message whose handler in UltimateHudComponent adds the ultimate button back to the HUD.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.tanks.entity.EntityMessage

object ShowUltimateButton : EntityMessage
