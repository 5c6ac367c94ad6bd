/*
 * Tells the Hunter effect entity to start charging.
 */
package alternativa.tanks.models.tank.ultimate.hunter

import alternativa.tanks.entity.EntityMessage

class HunterUltimateStartChargingMessage : EntityMessage
