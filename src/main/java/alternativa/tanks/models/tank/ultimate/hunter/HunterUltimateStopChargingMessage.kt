/*
 * Tells the Hunter effect entity to stop charging.
 */
package alternativa.tanks.models.tank.ultimate.hunter

import alternativa.tanks.entity.EntityMessage

class HunterUltimateStopChargingMessage : EntityMessage
