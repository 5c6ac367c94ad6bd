/*
 * Message with no payload that asks BonusPickupStage to drop its first-aid kit.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.tanks.entity.EntityMessage

object DropTutorialRepairKit : EntityMessage
