/*
 * Carries a Gauss power shot's direction, the target entity, and its lock point as both local and
 * battlefield-coordinate vectors.
 */
package alternativa.tanks.battle.weapons.gauss.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class GaussPowerShotMessage(
        val direction: Vector3,
        val target: BattleEntity,
        val localLockPoint: Vector3,
        /** Lock position in battle field coordinate system. */
        val globalLockPoint: Vector3
) : EntityMessage
