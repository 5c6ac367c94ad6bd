/*
 * Singleton entity message that signals the centering-button hint should be shown.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityMessage

object ShowCenteringButtonHint : EntityMessage
