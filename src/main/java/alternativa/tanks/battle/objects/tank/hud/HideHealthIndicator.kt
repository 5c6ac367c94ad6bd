/*
 * Entity message with no data; HealthBarComponent hides its bar visuals on receipt.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

object HideHealthIndicator : EntityMessage
