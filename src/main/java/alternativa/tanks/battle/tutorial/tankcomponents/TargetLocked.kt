/*
 * Data-free message that TargetsTracker sends to the game mode entity.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

object TargetLocked : EntityMessage
