/*
 * Immutable entity message holding a target entity and a Vector3 point; each construction makes a
 * new instance.
 */
package alternativa.tanks.battle.weapons.laserpointer.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class LaserTargetMessage(val target: BattleEntity, val targetLocalPoint: Vector3): EntityMessage
