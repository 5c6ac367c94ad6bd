/*
 * Entity message that carries one bonus type as its only payload.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.tanks.entity.EntityMessage

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class ApplyBonusEffect(
    val bonusType: BonusesType
) : EntityMessage
