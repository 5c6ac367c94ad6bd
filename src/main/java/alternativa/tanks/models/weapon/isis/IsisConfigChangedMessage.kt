/*
 * Carries new discharge speeds and a radius to the weapon's battle entity. The sender has already
 * converted the radius to client scale.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.tanks.entity.EntityMessage

class IsisConfigChangedMessage(
    val dischargeDamageSpeed: Float,
    val dischargeHealingSpeed: Float,
    val dischargeIdleSpeed: Float,
    val radius: Float
) : EntityMessage
