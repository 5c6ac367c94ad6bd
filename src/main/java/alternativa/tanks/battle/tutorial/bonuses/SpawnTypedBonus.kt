/*
 * Entity message pairing a bonus type with a Vector3 position; the vector is stored uncopied.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class SpawnTypedBonus(
    val bonusType: BonusesType,
    val position: Vector3
) : EntityMessage
