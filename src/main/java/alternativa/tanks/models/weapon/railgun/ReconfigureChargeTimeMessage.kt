/*
 * Carries a new railgun charge time, in milliseconds, as an entity message.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.tanks.entity.EntityMessage

class ReconfigureChargeTimeMessage(val chargeTimeMs: Int) : EntityMessage
