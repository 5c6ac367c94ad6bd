/*
 * Message asking the receiving entity to stop tracking a point.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

object StopPointTracking : EntityMessage
