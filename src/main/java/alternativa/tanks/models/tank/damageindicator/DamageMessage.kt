/*
 * Carries an indicator type and integer damage amount to DamageIndicatorComponent, which picks the
 * color by type.
 */
package alternativa.tanks.models.tank.damageindicator

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

class DamageMessage(val indicatorType: DamageIndicatorType, val damageAmount: Int) : EntityMessage
