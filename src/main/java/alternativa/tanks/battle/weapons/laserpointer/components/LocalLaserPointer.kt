/*
 * Declares the read-only laser pointer state an entity exposes: on/off, upward tilt, target entity
 * and the target's local hit point.
 */
package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.IEntityComponent

interface LocalLaserPointer : IEntityComponent {
    val enabled: Boolean
    val directionUp: Float
    val targetLocalHitPoint: Vector3
    val target: BattleEntity?
}
